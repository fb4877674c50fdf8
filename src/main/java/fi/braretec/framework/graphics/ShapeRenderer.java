/*
 * Draws filled rectangles of one colour as pairs of triangles through an immediate-mode renderer,
 * using the sprite batch's projection by default. appendRect opens a triangle batch on first use
 * and then keeps appending to it, so several rectangles share one begin and end until end() is
 * called; drawRect instead opens, draws and closes a single rectangle. The drawing and
 * currentShape flags record whether a batch is open, and setTransform or useBatchTransform clear
 * them so the next rectangle begins with the new matrix.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.collision.Rectangle;

public final class ShapeRenderer
{
    /**
     * The primitive of the open batch; only boxes are drawn.
     */
    enum rendering {
        box
    }
    
    public final ImmediateModeRenderer renderer;
    SpriteBatch batch;
    private Matrix4 transform;
    private boolean drawing;
    private rendering currentShape;
    private ShaderProgram shader;
    private final Array<GraphicsMarker> shapeBatches;
    
    public ShapeRenderer(final SpriteBatch batch) {
        // Room for 10000 vertices per batch, with a colour for each vertex, no normals and no
        // texture coordinates.
        this.renderer = new ImmediateModeRenderer20(10000, false, true, 0);
        this.batch = batch;
        this.transform = batch.getProjectionMatrix();
        // Unordered array with an initial capacity of 50 markers.
        this.shapeBatches = new Array<GraphicsMarker>(false, 50, GraphicsMarker.class);
    }
    
    public final void endShader() {
        // Does nothing when no shader is set, so calling it twice has no further effect.
        if (this.shader != null) {
            this.shader.dispose();
            this.shader = null;
        }
    }
    
    public final void drawRect(final float x, final float y, final float width, final float height, final Color color) {
        // Clearing the flags makes appendRect begin a fresh batch with the projection read on the
        // next line.
        this.currentShape = null;
        this.drawing = false;
        this.transform = this.batch.getProjectionMatrix();
        this.appendRect(x, y, width, height, color);
        this.renderer.end();
        this.drawing = false;
    }
    
    public final void drawRectBounds(final Rectangle rectangle, final Color color) {
        this.drawRect(rectangle.position.x, rectangle.position.y, rectangle.width, rectangle.height, color);
    }
    
    public final void appendRect(final float x, final float y, final float width, final float height, final Color color) {
        if (this.currentShape != rendering.box) {
            if (this.drawing) {
                this.renderer.end();
            }
            // 4 selects triangle primitives
            this.renderer.begin(this.transform, 4);
            this.currentShape = rendering.box;
            this.drawing = true;
        }
        // The two triangles share the top-right and bottom-left corners: x=10, y=20, width 5,
        // height 3 give (10,20),(10,23),(15,23) and then (15,23),(15,20),(10,20).
        final float top = y + height;
        final float right = x + width;
        // The colour is packed once and repeated for all six vertices.
        final float b = color.toFloatBits();
        this.renderer.color(b);
        this.renderer.vertex(x, y, 0.0f);
        this.renderer.color(b);
        this.renderer.vertex(x, top, 0.0f);
        this.renderer.color(b);
        this.renderer.vertex(right, top, 0.0f);
        this.renderer.color(b);
        this.renderer.vertex(right, top, 0.0f);
        this.renderer.color(b);
        this.renderer.vertex(right, y, 0.0f);
        this.renderer.color(b);
        this.renderer.vertex(x, y, 0.0f);
    }
    
    public final void end() {
        // Does nothing when no batch is open; the renderer is ended only for an active batch.
        if (this.drawing) {
            this.drawing = false;
            this.currentShape = null;
            this.renderer.end();
        }
    }
    
    public final void useBatchTransform() {
        this.setTransform(this.batch.getProjectionMatrix());
    }
    
    public final void setTransform(final Matrix4 transform) {
        this.drawing = false;
        this.currentShape = null;
        // The matrix is only stored here and takes effect when the next rectangle begins a batch.
        this.transform = transform;
    }
}
