/*
 * Draws numbers from ten digit frames, looked up as animations named number0 to number9.
 * NumberEffectManager uses it to draw each particle's value.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.Game;
import fi.braretec.framework.graphics.NumberDisplay;

final class DigitEmitter extends NumberDisplay {
   final NumberEffectManager owner;

   DigitEmitter(NumberEffectManager owner, int digitCount, boolean flag) {
      super(10, true);
      this.owner = owner;
   }

   @Override
   protected final void load() {
      for(int digit = 0; digit < 10; ++digit) {
         this.frames[digit] = Game.library.getAnimation("number" + digit);
      }

      this.offsets[1] = -6.0F;
   }
}
