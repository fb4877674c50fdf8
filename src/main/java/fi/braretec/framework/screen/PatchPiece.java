/*
 * One slice of a nine-patch frame. It keeps its texture region, pixel size, the position of its
 * centre relative to the frame centre, its scale and its rotation, all set by its frame. It draws
 * itself with the frame offset added, can be rotated around the frame centre, and can produce a
 * keyframe whose region is a temporary copy registered on the frame's shared texture region.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.KeyFrame;
import fi.braretec.framework.library.Listener;
import fi.braretec.framework.math.AngleUtils;

import java.util.Iterator;

final class PatchPiece {
    private final TextureRegion region;
    final float width;
    final float height;
    float x;    // the x position of the piece
    float y;    // the y position of the piece
    private float rotation;
    float scaleX;
    float scaleY;
    final PatchFrame frame;
    private final float halfHeight, halfWidth;

    public PatchPiece(PatchFrame frame, TextureRegion region) {
        this.frame = frame;
        this.width = region.getRegionWidth();
        this.height = region.getRegionHeight();
        halfWidth = width / 2f;
        halfHeight = height / 2f;
        rotation = 0f;
        this.region = region;
        scaleX = 1f;
        scaleY = 1f;
    }

    public final void draw(SpriteBatch spriteBatch, float offsetX, float offsetY) {
        // Subtracting half the size turns the centre position into the lower-left corner, and
        // passing half the size as the origin makes scale and rotation act around the piece
        // centre.
        float drawX = x + offsetX - halfWidth,
                drawY = y + offsetY - halfHeight;
        spriteBatch.draw(this.region, drawX, drawY,
                halfWidth, halfHeight, width, height, scaleX, scaleY, rotation);
    }

    public final KeyFrame createAnimation(float time, float frameOffsetX, float frameOffsetY) {
        // drop temporary regions left from earlier render passes
        Array<Listener> rendererList = frame.region.getListeners();
        // Temporary regions stamped with an older render count are unloaded and removed through
        // the iterator. Those from the current count are kept, so one pass can hold several, such
        // as the nine from one createAnimations call.
        if (rendererList != null) {
            Iterator<Listener> it = rendererList.iterator();
            while (it.hasNext()) {
                Listener r = it.next();
                if (r instanceof TempFrame
                        && ((TempFrame) r).generation != Game.renderCount) {
                    r.onUnload();
                    it.remove();
                }
            }
        }
        float finalX = frameOffsetX + x, finalY = frameOffsetY + y;
        int x0 = region.getRegionX();
        int y0 = region.getRegionY();
        int regionWidth = region.getRegionWidth();
        int regionHeight = region.getRegionHeight();
        // The copy covers the same source rectangle as this piece's region.
        TempFrame tempRegion = new TempFrame(frame.region.getSource(), x0, y0, regionWidth, regionHeight);
        tempRegion.generation = Game.renderCount;
        frame.region.addListener(tempRegion);
        // owner is set after registration; TempFrame.load calls owner.addListener, so owner has to
        // be set before any load.
        tempRegion.owner = frame.region;
        // The local KeyFrame named frame hides the frame field from here on.
        KeyFrame frame = new KeyFrame(finalX, finalY, rotation, scaleX,
                scaleY, tempRegion, time);
        return frame;
    }

    // rotates the piece's position around the frame centre
    public final void rotate(float angle) {
        // A zero angle leaves both position and rotation untouched.
        if (angle != 0f) {
            // The shared scratch vector from AngleUtils is filled and read back within this call.
            AngleUtils.tmpVector.x = x;
            AngleUtils.tmpVector.y = y;
            AngleUtils.rotateVector(angle, AngleUtils.tmpVector);
            this.x = AngleUtils.tmpVector.x;
            this.y = AngleUtils.tmpVector.y;
            // The position accumulates every rotation, but rotation keeps only the latest angle:
            // two calls of 10 move the centre by 20 while rotation stays 10.
            rotation = angle;
        }
    }
}
