package fi.braretec.framework.collision;

/**
 * Marker interface for forces.
 */
public interface Force {

}
