/*
 * Builds a textured ribbon as a strip of quads, one for each pair of successive points, using 20
 * floats per quad (four vertices of five floats). Point positions are kept in a ring of capacity
 * entries. When looping, quad slots wrap and overwrite the oldest; otherwise, points beyond
 * capacity are ignored. setVertexColors rewrites the third float of each vertex, and render passes
 * the first limit floats to the renderer.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import fi.braretec.framework.library.LazyTextureRegion;

public final class TrailMesh {
  private float[] vertices, xs, ys;

  private int count, limit, capacity;
  private float trailWidth, regionU, regionV, regionU2, regionV2;
  private boolean looping;
  private LazyTextureRegion regionHolder;
  private int layer;

  @Deprecated
  public final void addPoint(float x, float y, float angle, float width) {
    // The first point only seeds the ring and the width, since a quad needs a previous point.
    if (this.count == 0) {
      this.xs[0] = x;
      this.ys[0] = y;
      this.count = 1;
      this.trailWidth = width;
    } else if (this.count < this.capacity || this.looping) {
      int countIndex;
      float yOffset2;
      float xOffset2;
      float yOffset;
      float xOffset;
      if (this.regionHolder.region == null) {
        this.regionHolder.load();
      }

      TextureRegion region = this.regionHolder.region;
      this.regionU = region.getU();
      this.regionV = region.getV();
      this.regionU2 = region.getU2();
      this.regionV2 = region.getV2();

      countIndex = this.count - 1;
      if (this.looping) {
        // When looping, both the previous point and the quad slot wrap around the ring.
        countIndex %= this.capacity;
      }
      float prevX = this.xs[countIndex];
      float prevY = this.ys[countIndex];
      // Integer division, so a region 15 pixels high gives a half-thickness of 7.
      float halfH = region.getRegionHeight() / 2;

      // The two angles point perpendicular to the heading, one on each side of the point.
      float xAngle = 90 + angle;
      float yAngle = angle - 90;

      xOffset = MathUtils.cosDeg(xAngle) * halfH;
      yOffset = MathUtils.sinDeg(xAngle) * halfH;

      xOffset2 = MathUtils.cosDeg(yAngle) * halfH;
      yOffset2 = MathUtils.sinDeg(yAngle) * halfH;

      int i = countIndex * 20;

      float dLeftX, dLeftY, dRightX, dRightY;

      // Reusing the previous quad's fourth and third vertices (at -5 and -10) joins segments
      // without gaps. Slot 0, including after a wrap, builds that shared edge from the previous
      // point instead.
      if (i >= 20) {
        dRightX = this.vertices[i - 5];
        dRightY = this.vertices[i - 4];
      } else {
        dRightX = prevX + xOffset;
        dRightY = prevY + yOffset;
      }
      if (i >= 20) {
        dLeftX = this.vertices[i - 10];
        dLeftY = this.vertices[i - 9];
      } else {
        dLeftX = prevX + xOffset2;
        dLeftY = prevY + yOffset2;
      }

      float leftX = x + xOffset2;
      float leftY = y + yOffset2;
      float rightX = xOffset + x;
      float rightY = yOffset + y;

      float spriteXMin = region.getU();
      // The previous edge takes U and the new edge takes U2, so the texture runs along the trail;
      // V and V2 are swapped between the two sides.
      float spriteYMin = region.getV2();
      float spriteXMax = region.getU2();
      float spriteYMax = region.getV();

      this.vertices[i++] = dRightX;
      this.vertices[i++] = dRightY;
      this.vertices[i++] = this.trailWidth;
      this.vertices[i++] = spriteXMin;
      this.vertices[i++] = spriteYMin;
      this.vertices[i++] = dLeftX;
      this.vertices[i++] = dLeftY;
      this.vertices[i++] = this.trailWidth;
      this.vertices[i++] = spriteXMin;
      this.vertices[i++] = spriteYMax;
      this.vertices[i++] = leftX;
      this.vertices[i++] = leftY;
      this.vertices[i++] = width;
      this.vertices[i++] = spriteXMax;
      this.vertices[i++] = spriteYMax;
      this.vertices[i++] = rightX;
      this.vertices[i++] = rightY;
      this.vertices[i++] = width;
      this.vertices[i++] = spriteXMax;
      this.vertices[i++] = spriteYMin;

      this.limit = i;

      countIndex = this.count % this.capacity;
      this.xs[countIndex] = x;
      this.ys[countIndex] = y;
      this.count++;
      this.trailWidth = width;

      // Once the ring has wrapped, every slot holds a quad, so all capacity * 20 floats are drawn.
      if (this.count > this.capacity) {
        this.limit = this.capacity * 20;
      }
    }
  }

  public final void render(ViewportRenderer renderer) {
    // layer is passed as the offset argument and limit as the count.
    renderer.drawTexture(this.regionHolder.getSource().texture, this.vertices, this.layer, this.limit);
  }

  public final void setVertexColors(float[] u) {
    int index = this.count % this.capacity;
    int j = u.length - 1;

    // Starts at slot count % capacity and walks forward over capacity - 1 quads, giving the first
    // one u[last] and the newest one the lowest index used; u needs at least capacity - 1 entries.
    // For example, with capacity 4 and count 6 it fills slots 2, 3 and 0 and leaves slot 1, the
    // next write, untouched.
    for (int i = 0; i < this.capacity - 1; i++) {
      int base = index * 20;
      this.vertices[base + 2] = u[j];
      this.vertices[base + 7] = u[j];
      this.vertices[base + 12] = u[j];
      this.vertices[base + 17] = u[j];

      j--;
      index++;
      index %= this.capacity;
    }
  }
}
