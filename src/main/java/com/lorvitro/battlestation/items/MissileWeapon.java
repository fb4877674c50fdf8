/*
 * A self-aiming missile turret. It draws its side's missile animation at the turret's position and
 * angle. When the base weapon fires, it launches a missile along the aim angle at speed 50, but
 * only if the target lies within range.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class MissileWeapon extends BaseWeapon {

   private final FrameAnimation animation;

   public MissileWeapon(final AlienShip ship) {
      super(ship);
      this.animation = Item.Missile.getAnimation(ship.side);
      setAimTolerance(120.0F);
      setLevel(getLevel());
      this.maxRange = 250000.0F;
   }

   @Override
   public final void render(final ViewportRenderer renderer) {
      renderer.draw(this.animation, 0.0F, this.position.x, this.position.y, this.angle);
   }

   @Override
   public final Item getItem() {
      return Item.Missile;
   }

   @Override
   protected final void fire() {
      // maxRange holds a squared distance because it is compared with dst2, so 250000 means 500
      // units, and a target at 600 units is skipped without firing.
      if(!(this.targetPosition.dst2(this.position) > this.maxRange)) {
         float velX = MathUtils.cosDeg(this.angle) * 50.0F;
         float velY = MathUtils.sinDeg(this.angle) * 50.0F;
         PlayScreen.projectileManager.fireMissile(this.position.x, this.position.y, this.angle, velX, velY, this.damage, this.side, this.targetPriority, this.enemyShip);
      }
   }

   @Override
   public final void setUpgrade(final int upgrade) {
      // Upgrade 4 gives a 1.8s interval and 120 damage.
      setFireInterval(2.0F - upgrade / 20.0F);
      setDamage(100 + 5 * upgrade);
   }
}
