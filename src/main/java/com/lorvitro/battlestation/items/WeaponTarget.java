package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.ai.TargetStrategy;

/**
 * A weapon that picks its own targets; findTarget uses its range and position.
 */
public interface WeaponTarget extends Weapon {
   void setStrategy(TargetStrategy strategy);

   float getRange();

   Vector2 getTargetPosition();

   boolean isActive();

   boolean isReady();
}
