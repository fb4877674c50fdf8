/*
 * Drives a TrailMesh. addSegment and removeSegment push a point and move count, which is kept in
 * indices[0]. update passes the previous offsets to the mesh, shifts every later index along,
 * turns each index into a width value, and fades tint by count.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Color;

public final class TrailController {
  private TrailMesh trailMesh;
  private float[] widths;
  private Color tint;
  private float[] offsets;
  private float baseWidth;
  private int[] indices;
  private int count;

  public final void render(ViewportRenderer renderer) {
    this.trailMesh.render(renderer);

  }

  /**
   * Appends a point with width widths[0] and lowers count, never below 1.
   */
  public final void removeSegment(float x, float y, float angle) {
    this.trailMesh.addPoint(x, y, angle, this.widths[0]);
    this.count--;
    if (this.count <= 1) {
      this.count = 1;
    }
    this.indices[0] = this.count;
  }

  public final void addSegment(float x, float y, float angle) {
    this.trailMesh.addPoint(x, y, angle, this.baseWidth);
    this.count++;
    if (this.count >= this.offsets.length) {
      this.count = this.offsets.length - 1;
    }
    this.indices[0] = this.count;
  }

  public final void update() {
    this.trailMesh.setVertexColors(this.offsets);
    int i = this.indices[0];

    // Each index becomes the old value of the index before it plus one, clamped to the last width;
    // for example, indices [3,5,7] become [3,4,6]. The mesh only sees these offsets on the next
    // update, because setVertexColors runs first.
    for (int index = 0; index < this.indices.length - 1; index++) {
      int countIndex = this.indices[index + 1];
      i++;
      if (i >= this.widths.length) {
        i = this.widths.length - 1;
      }
      this.indices[index + 1] = i;

      this.offsets[index] = this.widths[this.indices[index]];
      i = countIndex;
    }

    if (this.tint != null) {
      // For example, count 4 with ten widths gives alpha 0.5.
      this.tint.a = 1 - (this.count + 1) / (float)this.widths.length;
    }
  }
}
