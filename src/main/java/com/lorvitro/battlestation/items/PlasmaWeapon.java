/*
 * A self-aiming plasma turret that draws its side's plasma animation at its position and angle.
 * Each time the base weapon fires, it launches plasma with the turret's damage, side and target
 * priority. Unlike the missile turret, it applies no range check before firing, and its upgrade
 * scaling matches the plasma cannon's.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * Plasma turret firing fast projectiles at speed 200 along the aim angle, with a 150 aim tolerance.
 */
public final class PlasmaWeapon extends BaseWeapon {

   private final FrameAnimation animation;

   public PlasmaWeapon(final AlienShip ship) {
      super(ship);
      setLevel(getLevel());
      setAimTolerance(150.0F);
      this.animation = Item.Plasma.getAnimation(ship.side);
   }

   @Override
   protected final void fire() {
      // Velocity components come from the aim angle in degrees: at 90 degrees velX is 0 and velY
      // is 200.
      float velX = MathUtils.cosDeg(this.angle) * 200.0F;
      float velY = MathUtils.sinDeg(this.angle) * 200.0F;
      PlayScreen.projectileManager.firePlasma(this.position.x, this.position.y, this.angle, velX, velY, this.damage, this.side, this.targetPriority);
   }

   @Override
   public final void render(ViewportRenderer renderer) {
      renderer.draw(this.animation, 0.0F, this.position.x, this.position.y, this.angle);
   }

   @Override
   public final Item getItem() {
      return Item.Plasma;
   }

   @Override
   public final void setUpgrade(int upgrade) {
      // Same scaling as PlasmaCannon: level 4 gives a 1.4s interval and 121 damage.
      setFireInterval(1.6F - upgrade / 20.0F);
      setDamage(101 + 5 * upgrade);
   }
}
