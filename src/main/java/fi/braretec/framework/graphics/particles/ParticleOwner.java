package fi.braretec.framework.graphics.particles;

/**
 * Marker interface for objects that own particles.
 */
public interface ParticleOwner {

}
