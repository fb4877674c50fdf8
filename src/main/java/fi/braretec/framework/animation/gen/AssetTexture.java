package fi.braretec.framework.animation.gen;

/**
 * A texture that asset elements draw with.
 */
public interface AssetTexture {
}
