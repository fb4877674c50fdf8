/*
 * A rotating weapon built with 0 passed to its base, which reports itself as the Shield item yet
 * draws nothing, never fires, ignores upgrades and accepts no attack priority, so a slot holds a
 * shield entry with no effect.
 */
package com.lorvitro.battlestation.items;

import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class EmptyShield extends RotatingWeapon {

   public EmptyShield(final AlienShip ship) {
      super(ship, 0);
   }

   @Override
   public final void render(ViewportRenderer renderer) {
   }

   @Override
   public final Item getItem() {
      return Item.Shield;
   }

   @Override
   public final boolean canTarget(AttackPriority priority) {
      return false;
   }

   @Override
   protected final void fire() {}

   @Override
   public final void setUpgrade(int upgrade) {
   }
}
