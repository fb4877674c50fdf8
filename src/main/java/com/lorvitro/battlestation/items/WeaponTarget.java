package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.ai.TargetStrategy;

/**
 * A weapon that can be aimed at; range and position are used for targeting.
 */
public interface WeaponTarget extends Weapon {
   void setStrategy(TargetStrategy strategy);

   float getRange();

   Vector2 getPosition();

   boolean isActive();

   boolean isReady();
}
