/*
 * Shared base for turret weapons that aim themselves: the constructor turns on auto-aim, targets
 * the closest ship's hull and starts disabled, while readiness is always true and only the Turrets
 * priority is accepted.
 */
package com.lorvitro.battlestation.items;

import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.AlienShip;

public abstract class BaseWeapon extends RotatingWeapon {
   public BaseWeapon(final AlienShip ship) {
      super(ship, 10);
      this.setAutoAim(true);
      this.strategy.shipPriority = ShipPriority.Closest;
      this.strategy.attackPriority = AttackPriority.Hull;
      this.enabled = false;
   }
   @Override
   public final boolean isReady() {
      return true;
   }
   @Override
   public final boolean canTarget(AttackPriority priority) {
      return priority == AttackPriority.Turrets;
   }
}
