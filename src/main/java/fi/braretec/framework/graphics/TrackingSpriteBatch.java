/*
 * Counts render calls and texture binds per frame. For each bind it records a label for the
 * texture, plus the centre and buffer index of the pending batch. prepare must run at the start of
 * every frame: it resets the counters and write index, and on first use it reads SpriteBatch's
 * vertex array and idx field through reflection. SpriteBatch flushes before it switches textures,
 * so flush fills the slot at writeIndex before switchTexture labels that slot and moves on.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.library.CachedTexture;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class TrackingSpriteBatch extends SpriteBatch {
  private float[] sourceVertices;

  private float[] centersX;
  private float[] centersY;
  private int[] textureIndices;
  private String[] textureLabels;
  private HashMap<Texture, String> textureNames;

  private Field idxField;

  private boolean lastFlag;
  public static int renderCount;
  public static int textureBinds;
  public static boolean globalDirty;
  private int writeIndex;

  @Override
  public final void begin() {
    super.begin();
  }

  @Override
  public final void flush() {
    // Runs only while lastFlag, which mirrors globalDirty, is on. Vertex floats 0-1 and 10-11 are
    // the first and third corners of the first queued sprite, so their midpoint is its centre; for
    // example, corners (10,20) and (50,60) give (30,40).
    if (this.sourceVertices != null && this.lastFlag) {
      float xMin = this.sourceVertices[0];
      float yMin = this.sourceVertices[1];
      float xMax = this.sourceVertices[10];
      float yMax = this.sourceVertices[11];

      this.centersX[this.writeIndex] = xMin + (xMax - xMin) / 2;
      this.centersY[this.writeIndex] = yMin + (yMax - yMin) / 2;

      try {
        this.textureIndices[this.writeIndex] = this.idxField.getInt(this);
      } catch (IllegalArgumentException | IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    super.flush();
    // Moves this flush's render calls into the static frame total, then zeroes the batch's own
    // counter so the same calls are not added twice.
    TrackingSpriteBatch.renderCount += this.totalRenderCalls;
    this.totalRenderCalls = 0;
  }

  @SuppressWarnings("cast")
  public final void prepare() {
    TrackingSpriteBatch.renderCount = 0;
    this.totalRenderCalls = 0;
    this.renderCalls = 0;
    TrackingSpriteBatch.textureBinds = 0;
    this.writeIndex = 0;

    if (this.sourceVertices == null) {
      try {
        this.idxField = this.getClass().getSuperclass().getDeclaredField("idx");
        this.idxField.setAccessible(true);

        Field field = this.getClass().getSuperclass().getDeclaredField("vertices");
        field.setAccessible(true);
        this.sourceVertices = (float[])field.get(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Toggling globalDirty in either direction clears the name cache, so every label is looked up
    // again.
    if (TrackingSpriteBatch.globalDirty != this.lastFlag) {
      this.lastFlag = TrackingSpriteBatch.globalDirty;
      this.textureNames.clear();
    }

  }

  @Override
  protected final void switchTexture(Texture texture) {
    super.switchTexture(texture);

    String name = this.textureNames.get(texture);
    if (name == null) {
      // Linear scan of the library; if several entries share the texture, the last one wins.
      for (CachedTexture ct : Game.library.getTextures()) {
        name = ct.texture == texture ? ct.name : name;
      }

      if (name == null) {
        // Unmatched textures get the label "e" and are not cached, so they are scanned again on
        // each bind.
        name = "e";
      } else {
        this.textureNames.put(texture, name);
      }
    }

    this.textureLabels[this.writeIndex] = name;
    TrackingSpriteBatch.textureBinds++;

    this.writeIndex++;
    // Clamps at the last slot, so binds beyond capacity keep overwriting that final entry.
    if (this.writeIndex >= this.centersX.length) {
      this.writeIndex = this.centersX.length - 1;
    }
  }
}
