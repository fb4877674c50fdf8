/*
 * Keeps live particles in a pooled manager, updating each one per step and drawing those whose
 * position lies in view.
 */
package fi.braretec.framework.graphics.particles;

import fi.braretec.framework.ObjectPool;
import fi.braretec.framework.PooledEntityManager;
import fi.braretec.framework.graphics.ViewportRenderer;

public abstract class ParticleSystem extends PooledEntityManager<Particle> {

    public ParticleSystem() {
        // Defaults to an unordered manager of capacity 50, backed by a ParticlePool.
        super(false, 50, new ParticlePool());
    }

    public ParticleSystem(boolean ordered, int capacity,
            ObjectPool<Particle> pool) {
        super(ordered, capacity, pool);
    }

    public void draw(final ViewportRenderer renderer) {
        for (Particle p : pool) {
            // Culling tests only the particle's position, so one just outside view is skipped even
            // if its trail reaches in.
            if (renderer.contains(p.positionX, p.positionY))
                p.draw(renderer);
        }
    }

    @Override
    public void updateTimed(float dt) {
        for (Particle p : pool) {
            // Each particle gets its final update before being checked, and isAlive clears its
            // owner and trail before removal.
            p.update(dt);
            if (!p.isAlive()) {
                pool.remove();
            }
        }
    }
}
