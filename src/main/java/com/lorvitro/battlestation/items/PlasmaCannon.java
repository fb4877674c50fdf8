/*
 * A rotating plasma gun with no item, no drawing and no accepted attack priority. When the base
 * weapon fires, it launches plasma at speed 200 along the aim angle with its damage, side and
 * target priority.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class PlasmaCannon extends RotatingWeapon {


   public PlasmaCannon(final AlienShip ship) {
      super(ship, 0);
      // A 1.0s interval and 135 damage last only until setUpgrade runs. Upgrade 0 resets them to
      // 1.6s and 101, and upgrade 10 to 1.1s and 151.
      setFireInterval(1.0F);
      setDamage(135);
      // This tolerance is replaced only if setUpgrade changes it, which it does not; the upgrade
      // changes only interval and damage.
      setAimTolerance(5.0F);
   }

   @Override
   public final void render(ViewportRenderer renderer) {
   }

   @Override
   public final Item getItem() {
      return null;
   }

   @Override
   public final boolean canTarget(AttackPriority priority) {
      return false;
   }

   @Override
   protected final void fire() {
      float velX = MathUtils.cosDeg(this.angle) * 200.0F;
      float velY = MathUtils.sinDeg(this.angle) * 200.0F;
      PlayScreen.projectileManager.firePlasma(this.position.x, this.position.y, this.angle, velX, velY, this.damage, this.side, this.targetPriority);
   }

   @Override
   public final void setUpgrade(int upgrade) {
      setFireInterval(1.6F - upgrade / 20.0F);
      setDamage(101 + 5 * upgrade);
   }
}
