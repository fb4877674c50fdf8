/*
 * Carries aimShot's outcome. Public fields are for callers, and package fields hold the line of
 * fire that checkHit uses.
 */
package com.lorvitro.battlestation.managers;

import com.lorvitro.battlestation.entities.AlienShip;

public final class TargetResult {
   public AlienShip target;
   public float startX;
   public float startY;
   public float endX;
   public float endY;
   public boolean hit;
   public float angle;
   float radius;
   float offset;
   float dirX;
   float dirY;
   float lineOffset;
   float length;
   float bestDistSq;

   /**
    * Start-to-end length minus half the chord, sqrt(radius² - offset²), giving where the line
    * enters the hit radius. Example: end (50,0), radius 13, offset -10 gives 50 - sqrt(69), about
    * 41.7.
    */
   public final float getRemainingDistance() {
      float dx = this.endX - this.startX;
      float dy = this.endY - this.startY;
      float distance = (float)Math.sqrt(dx * dx + dy * dy);
      return this.radius < this.offset?distance - (float)Math.sqrt(Math.abs(this.radius * this.radius - this.offset * this.offset)):distance - (float)Math.sqrt(this.radius * this.radius - this.offset * this.offset);
   }
}
