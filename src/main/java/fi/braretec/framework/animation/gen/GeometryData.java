package fi.braretec.framework.animation.gen;

/**
 * The geometry a bone channel names ("ge"): a texture of the game parameters' "Gen" rows.
 */
public interface GeometryData {
}
