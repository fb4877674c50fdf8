/*
 * A repair module driven by a 0.15s pulse. On each pulse it sparks every damaged, intact component
 * of its ship. Once more than a second has built up, it also heals each component below 100 health
 * and adds energy to the ship. It accepts no attack priority, and setUpgrade sets both repair
 * amounts.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class RepairWeapon extends AbstractWeapon {

   private int repairAmount;
   private final FrameAnimation animation;
   private int hullRepairAmount;
   private float timer;
   private float pulseTimer;

   public RepairWeapon(final AlienShip ship) {
      super(ship, 10);
      this.animation = Item.Repair.getAnimation(ship.side);
      setLevel(getLevel());
   }

   @Override
   public final void render(ViewportRenderer renderer) {
      renderer.draw(this.animation, 0, this.position.x, this.position.y, this.angle);
   }

   @Override
   public final Item getItem() {
      return Item.Repair;
   }

   @Override
   public final void update(float dt) {
      super.update(dt);
      this.timer += dt;
      this.pulseTimer += dt;
      // Healing is checked only on pulses, so it lands on the first pulse past one second, about
      // every 1.05s with small frame times. Components below 100 are healed even when destroyed,
      // though sparks appear only on intact ones.
      if(this.pulseTimer > 0.15F) {
         this.pulseTimer = 0.0F;
         Array<Weapon> components = this.ship.getComponents();

         for(int i = 0; i < components.size; ++i) {
            Weapon component = components.get(i);
            int health = component.getHealth();
            if(health < 100) {
               if(this.timer > 1.0F) {
                  component.heal(this.repairAmount);
               }

               if(!component.isDestroyed()) {
                  Vector2 position = component.getPosition();
                  PlayScreen.effectManager.spawnSparks(position.x, position.y);
               }
            }
         }

         if(this.timer > 1.0F) {
            this.timer = 0.0F;
            this.ship.addEnergy(this.hullRepairAmount);
         }
      }

   }

   @Override
   public final boolean canTarget(AttackPriority priority) {
      return false;
   }

   @Override
   public final void setUpgrade(int upgrade) {
      // Upgrade 5 heals each component by 5 and adds 15 energy per cycle.
      this.hullRepairAmount = upgrade * 3;
      this.repairAmount = upgrade;
   }
}
