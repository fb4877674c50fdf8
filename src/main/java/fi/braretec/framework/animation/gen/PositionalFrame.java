package fi.braretec.framework.animation.gen;

/**
 * A sprite frame whose animation time runs on with each update.
 */
public final class PositionalFrame extends SpriteFrame implements Timed {
   @Override
   public final void update(float delta) {
      // Time only grows here; nothing in this class wraps it or resets it.
      this.time += delta;
   }
}
