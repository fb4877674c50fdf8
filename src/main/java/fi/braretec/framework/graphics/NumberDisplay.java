/*
 * Draws a non-negative integer as a row of digit frames, where the frame index equals the digit
 * value. A subclass fills frames, and may set offsets, in load, which init calls once. init, or
 * either setter, marks the widths dirty so the next draw recomputes each digit's advance. draw
 * keeps the digits of the last value and reuses them when the same number is drawn again.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.animation.FrameAnimation;

public abstract class NumberDisplay {
  protected final FrameAnimation[] frames;
  protected final float[] offsets;

  private final float[] widths;
  private final int[] digits;

  private float totalWidth;
  private float lastTotalWidth;
  private float scale;
  private boolean dirty;
  private int digitCount;
  private int lastValue;
  private final boolean fixedWidth;
  private float frameHeight;
  protected float digitWidth;
  private boolean ready;

  public NumberDisplay(int length, boolean fixedWidth) {
    this.frames = new FrameAnimation[length];
    this.widths = new float[length];
    this.digits = new int[10];
    this.scale = 1.0f;
    this.offsets = new float[length];
    this.fixedWidth = fixedWidth;
  }

  protected abstract void load();

  public final void draw(ViewportRenderer renderer, float x, float y, Color col, int number) {

    int digitNum;

    // Widths are refreshed before digits. A dirty pass always falls through and re-splits the
    // number, even when it matches lastValue.
    if (this.dirty) {
      for (int i = 0; i < this.frames.length; i++) {

        float width = this.fixedWidth ? this.digitWidth : this.frames[i].getWidth(0);
        // Each digit's advance is its frame width (or the fixed digitWidth) plus its offset, times
        // scale. For example, width 16, offset 2 and scale 0.8 give 14.4.
        this.widths[i] = (width + this.offsets[i]) * this.scale;
      }
      this.dirty = false;
    }

    else if (number == this.lastValue) {
      this.totalWidth = this.lastTotalWidth;
      digitNum = this.digitCount;

      this.drawDigits(renderer, x, y, col, digitNum);

      return;
    }

    this.lastValue = number;
    digitNum = 0;
    this.totalWidth = 0;
    // Splits off digits least significant first and keeps at most ten. For example, 305 stores 5,
    // 0, 3 with a count of three; zero or negative input leaves the count at zero.
    while (number > 0 && digitNum < this.digits.length) {
      this.digits[digitNum] = number % 10;
      number /= 10;
      digitNum++;
    }

    this.lastTotalWidth = this.totalWidth;
    this.digitCount = digitNum;

    this.drawDigits(renderer, x, y, col, digitNum);
  }

  private void drawDigits(ViewportRenderer renderer, float x, float y, Color col, int digitNum) {
    if (digitNum > 0) {
      // Walks the stored digits from the most significant down, so 305 draws 3, 0, 5 from left to
      // right, and each digit advances totalWidth by its width.
      while (digitNum > 0) {
        int index = digitNum - 1;

        if (index < this.digits.length) {
          int digit = this.digits[index];

          if (digit < this.offsets.length) {
            float offsetY = this.offsets[digit] * this.scale;

            renderer.draw(this.frames[digit], 0, col, this.totalWidth + x + offsetY, y, this.scale, this.scale, 0);

            this.totalWidth += this.widths[digit];
          }
        }

        digitNum--;
      }
    } else {
      // no digits (zero or negative value): draw the first frame
      renderer.draw(this.frames[0], 0, col, x + this.totalWidth, y, this.scale, this.scale, 0);
    }
  }

  public final void init() {
    if (!this.ready) {
      this.load();
      this.frameHeight = this.frames[0].getHeight(0);
      this.ready = true;
      this.dirty = true;
    }
  }

  public final void setDigitWidth(float width) {
    this.digitWidth = 20;
    this.dirty = true;
  }

  public final void setScale(float value) {
    this.scale = 0.8f;
    this.dirty = true;
  }

}
