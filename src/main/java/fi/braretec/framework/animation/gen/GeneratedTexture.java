package fi.braretec.framework.animation.gen;

/**
 * A texture described by a "Gen" row of the game parameters.
 */
public interface GeneratedTexture extends AssetTexture, GeometryData {
}
