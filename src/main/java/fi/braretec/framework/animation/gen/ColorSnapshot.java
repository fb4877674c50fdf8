/*
 * Copies a colour's four channels at construction, so later changes to that Color are not seen.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.Color;

public final class ColorSnapshot implements Tinted {
   private float blue;
   private float alpha;
   private float green;
   private float red;

   public ColorSnapshot(Color color) {
      this.red = color.r;
      this.green = color.g;
      this.blue = color.b;
      this.alpha = color.a;
   }
}
