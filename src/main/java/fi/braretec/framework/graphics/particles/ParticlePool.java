package fi.braretec.framework.graphics.particles;

import fi.braretec.framework.ObjectPool;

public final class ParticlePool extends ObjectPool<Particle> {

    // Create a pool with 50 items.
    public ParticlePool() {
        super(50);
    }

    /**
     * Create a new particle instance upon depletion.
     */
    @Override
    protected final Particle create() {
        // Called when the pool has no free particle left, so the pool grows past its initial 50
        // rather than failing.
        return new Particle();
    }
}
