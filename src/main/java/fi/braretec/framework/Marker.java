package fi.braretec.framework;

/** marker interface. */
public interface Marker {

}
