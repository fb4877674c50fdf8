/*
 * A ship shield that soaks damage before it reaches the ship. update keeps its circular hitbox on
 * the ship, regenerates strength every 0.1s up to the cap and pulses its tint. absorbDamage takes
 * hits and returns the part that gets through. The cap comes from the upgrade level plus a bonus
 * from pickups or saved data. Strength and bonus persist through the b and s XML attributes.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.graphics.Color;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;
import fi.braretec.utils.XmlElement;

public final class Shield extends AbstractWeapon {

   private int strength;
   private int maxStrength;
   private int regenRate;
   private float regenTimer;
   private final Circle hitbox;
   private final FrameAnimation animation;
   private float alpha = 1.0F;
   private final Color tint3;
   private float pulse;
   private boolean fadingIn;
   /**
    * Extra capacity added to the cap on top of the upgrade formula, so it survives a later
    * setUpgrade.
    */
   private int bonusStrength;


   public Shield(final AlienShip ship, int radius) {
      super(ship, 10);
      this.setLevel(this.getLevel());
      this.hitbox = new Circle(0.0F, 0.0F, radius);
      this.animation = Item.Shield.getAnimation(ship.side);
      this.tint3 = new Color(1.0F, 1.0F, 1.0F, 1.0F);
      this.pulse = 1.0F;
   }

   @Override
   public final void load(XmlElement xml) {
      // Loading adds the saved bonus to any bonus already held, raising the cap by the same
      // amount, then sets strength directly with no cap check.
      this.addBonus(Integer.parseInt(xml.getAttribute("b")));
      this.strength = Integer.parseInt(xml.getAttribute("s"));
   }

   @Override
   protected final void saveExtra(XmlElement xml) {
      xml.setAttribute("b", this.bonusStrength);
      xml.setAttribute("s", this.strength);
   }

   @Override
   public final void update(float dt) {
      super.update(dt);
      this.hitbox.setPosition(this.ship.getPosition());
      if(this.destroyed) {
         this.strength = 0;
      } else {
         this.regenTimer += dt;
         if(this.regenTimer > 0.1F) {
            this.regenTimer = 0.0F;
            this.strength = Math.min(this.strength + this.regenRate, this.maxStrength);
         }

         // The pulse falls at 0.3 per second until it drops below 0.8, about 0.67s from full, then
         // climbs back to 1.0. render uses it as the grey tint.
         if(this.fadingIn) {
            this.pulse += 0.3F * dt;
            if(this.pulse > 1.0F) {
               this.pulse = 1.0F;
               this.fadingIn = false;
            }
         } else {
            this.pulse -= 0.3F * dt;
            if(this.pulse < 0.8F) {
               this.fadingIn = true;
            }
         }
      }

   }

   public final int absorbDamage(float x, float y, int amount) {
      int overflow = 0;
      // Only a hit strictly smaller than the strength is absorbed and shows a hit effect;
      // otherwise the shield empties and the rest overflows. Strength 50 against 80 returns 30,
      // and against exactly 50 returns 0 with no hit effect.
      if(this.strength > amount) {
         AngleUtils.tmpVector.x = x;
         AngleUtils.tmpVector.y = y;
         float shieldPosition = AngleUtils.angleTo(this.ship.getPosition(), AngleUtils.tmpVector);
         PlayScreen.effectManager.spawnShieldHit(x, y, shieldPosition - 90.0F, this.alpha);
         this.strength -= amount;
      } else {
         overflow = amount - this.strength;
         this.strength = 0;
      }

      return overflow;
   }

   public final int getMaxStrength() {
      return this.maxStrength;
   }

   public final int getStrength() {
      return this.strength;
   }

   public final boolean isWeak() {
      return this.strength < 20;
   }

   public final void resetAlpha(float alpha) {
      this.alpha = 1.0F;
   }

   @Override
   public final void render(ViewportRenderer renderer) {
      this.tint3.r = this.pulse;
      this.tint3.g = this.pulse;
      this.tint3.b = this.pulse;
      renderer.draw(this.animation, 0.0F, this.tint3, this.position.x, this.position.y, 1.0F, 1.0F, this.angle);
   }

   @Override
   public final Item getItem() {
      return Item.Shield;
   }

   @Override
   public final void setUpgrade(int upgrade) {
      // Upgrade 2 with a bonus of 10 gives a cap of 310.
      this.maxStrength = 200 + 50 * upgrade + this.bonusStrength;
      // Only Red side shields are refilled to the new cap on upgrade.
      if(this.ship.side == Side.Red) {
         this.strength = this.maxStrength;
      }

      // Regen per 0.1s tick is truncated: upgrade 3 gives 5, or 50 per second, and upgrade 0 gives
      // none.
      this.regenRate = (int)(1.7F * upgrade);
   }

   public final Shape getHitbox() {
      return this.hitbox;
   }

   @Override
   public final boolean canTarget(AttackPriority priority) {
      return priority == AttackPriority.Shields;
   }

   public final void addBonus(int amount) {
      this.bonusStrength += amount;
      this.maxStrength += amount;
   }
}
