package fi.braretec.framework.graphics.particles;

/**
 * Per-frame step of a particle (motion, fade, tint); Particle.update runs it after advancing the
 * age.
 */
public interface ParticleUpdater {
    /**
     * Runs after the particle's age has advanced for this frame.
     */
    void update(float delta, Particle particle);
}
