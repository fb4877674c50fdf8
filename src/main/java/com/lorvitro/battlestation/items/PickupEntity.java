/*
 * A collectible dropped during play. init places it and picks its animation, update bobs it and
 * expires it after 7 seconds, and render blinks it near the end. collect applies its effect by
 * type, so OverCharge adds shield bonus, Medikit adds station health and Cash spawns a score
 * effect. The collected flag marks both expiry and pickup, so the flag alone does not tell the two
 * apart. rollAmount must follow init, since it switches on the type that init sets.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.GameSound;
import com.lorvitro.battlestation.PlayScreen;
import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public final class PickupEntity {

   private float x;
   private float y;
   private FrameAnimation animation;
   private float animTimer;
   private Pickup.Type type;
   private boolean collected;
   private float bobPhase;
   private float age;
   private float blinkTimer;
   private int amount;
   private final Circle hitbox = new Circle(0.0F, 0.0F, 30.0F);


   public final void render(final ViewportRenderer renderer) {
      boolean renderNext = true;
      float timeLeft = 7.0F - this.age;
      ++this.blinkTimer;
      // Blink while the pickup is about to expire, faster in the last second
      renderNext = timeLeft < 3.0F && timeLeft > 1.0F?this.blinkTimer % 5.0F != 0.0F:true;
      if(timeLeft < 1.0F) {
         // Below one second only every third frame is drawn, while between one and three seconds
         // only every fifth frame is skipped.
         renderNext = this.blinkTimer % 3.0F == 0.0F;
      }

      if(renderNext) {
         renderer.draw(this.animation, 0.0F, this.x, this.y);
      }

   }

   public final void update(float dt) {
      this.animTimer += dt;
      this.age += dt;
      // Every 0.06s the y position moves by the sine of the phase, which then advances 30 degrees,
      // so one bob cycle takes 12 steps, about 0.72s.
      if(this.animTimer > 0.06F) {
         this.animTimer = 0.0F;
         this.y += MathUtils.sinDeg(this.bobPhase);
         this.bobPhase += 30.0F;
      }

      if(this.age > 7.0F) {
         this.collected = true;
      }

   }

   public final boolean isCollected() {
      return this.collected;
   }

   public final void init(Pickup.Type type, float x, float y) {
      this.x = x;
      this.y = y;
      AngleUtils.tmpVector.x = x;
      AngleUtils.tmpVector.y = y;
      this.hitbox.setPosition(AngleUtils.tmpVector);
      this.type = type;
      this.animation = type.getAnim();
      this.collected = false;
      this.age = 0.0F;
   }

   public final boolean containsPoint(float x, float y) {
      return this.hitbox.contains(x, y);
   }

   public final void collect() {
      this.collected = true;
      GameSound.pickup.play();
      switch(this.type) {
      case OverCharge:
         PlayScreen.numberManager.spawnBlueNumber(this.x, this.y, this.amount);
         // OverCharge raises the bonus of every Shield component on the station by the rolled
         // amount.
         for(Weapon component : PlayScreen.station.getComponents()) {
            if(component.getItem() == Item.Shield) {
               ((Shield) component).addBonus(this.amount);
            }
         }
         break;
      case Medikit:
         PlayScreen.numberManager.spawnGreenNumber(this.x, this.y, this.amount);
         PlayScreen.station.addHealth(this.amount);
         break;
      case Cash:
         PlayScreen.numberManager.spawnScoreEffect(this.x, this.y, this.amount);
      }

   }

   public final void rollAmount(float chance) {
      // Each type rolls a uniform base range scaled by chance and truncated: OverCharge 3 to 15,
      // Medikit 10 to 50, Cash 50 to 150. A Medikit roll of 0.5 with chance 0.5 gives (20 + 10) ×
      // 0.5 = 15.
      switch(this.type) {
      case OverCharge:
         this.amount = (int)((Game.random.nextFloat() * 12.0F + 3.0F) * chance);
         break;
      case Medikit:
         this.amount = (int)((Game.random.nextFloat() * 40.0F + 10.0F) * chance);
         break;
      case Cash:
         this.amount = (int)((Game.random.nextFloat() * 100.0F + 50.0F) * chance);
      }

   }
}
