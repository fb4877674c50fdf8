/*
 * Draws a texture as a nine-patch by slicing the source region into four corners, four edges and a
 * centre, each held as a piece positioned relative to the frame centre. Corners keep their pixel
 * size, top and bottom edges stretch horizontally, side edges stretch vertically, and the centre
 * stretches both ways to fill the view size set by setSize or layoutPieces. Drawing adds the frame
 * offset to every piece. Before drawing, the texture is re-sliced when the game's resume count has
 * changed or a rebuild was flagged. The pieces can also be rotated around the centre or turned
 * into keyframes.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.KeyFrame;
import fi.braretec.framework.library.LazyTextureRegion;

public final class PatchFrame {

    private final PatchPiece[] pieces;
    private int offsetX;    // the offsetX of the frame
    private int offsetY;    // the offsetY of the frame
    private final int cornerWidth;
    private final int cornerHeight;
    private int lastScale;
    final LazyTextureRegion region;
    private float viewWidth;
    private float viewHeight;
    private boolean needsRebuild;
    private boolean pendingRebuild;
    private final int pieceWidth;
    private final int pieceHeight;

    public PatchFrame(String itemName, int pieceWidth, int pieceHeight,
            int cornerWidth, int cornerHeight) {
        // The frame texture comes from the first part of the first frame of the named animation,
        // and it is loaded here if it has no texture yet.
        FrameAnimation animation = Game.library.getAnimation(itemName);
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        // The cornerWidth field receives the cornerHeight argument, and the reverse. Slicing uses
        // cornerHeight as the left column width, cornerWidth as the right column width, pieceWidth
        // as the top row height and pieceHeight as the bottom row height.
        this.cornerWidth = cornerHeight;
        this.cornerHeight = cornerWidth;
        region = animation.frames[0].parts[0].region;
        if (region.region == null) {
            region.load();
        }
        pieces = new PatchPiece[9];
        buildPieces();
    }

    public PatchFrame(LazyTextureRegion region, int pieceWidth, int pieceHeight,
            int cornerWidth, int cornerHeight) {
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        this.cornerWidth = cornerHeight;
        this.cornerHeight = cornerWidth;
        // The region is not loaded here; buildPieces loads it when its texture is missing.
        this.region = region;
        pieces = new PatchPiece[9];
        buildPieces();
    }

    public final float getWidth() {
        // The sum of the left and right column widths, the width taken by the corners alone.
        return cornerHeight + cornerWidth;
    }

    public final float getHeight() {
        // The sum of the top and bottom row heights, the height taken by the corners alone.
        return pieceWidth + pieceHeight;
    }

    public final void draw(SpriteBatch spriteBatch) {
        // lastScale holds the resume count seen at the last rebuild, so the first draw after a
        // resume re-slices the texture before drawing.
        if (Game.resumeCount != lastScale || needsRebuild) {
            lastScale = Game.resumeCount;
            buildPieces();

        }
        // draw all pieces
        for (PatchPiece piece : pieces) {
            // Each piece adds the integer frame offset to its own centre-relative position.
            piece.draw(spriteBatch, offsetX, offsetY);
        }

    }

    // slice the texture into nine pieces and lay them out at the current size
    private void buildPieces() {
        // Clearing the flag first means each rebuild request is served once.
        needsRebuild = false;
        if (region.region == null) {
            // A missing texture is loaded before slicing, because the region size below is read
            // from it.
            region.load();
        }
        TextureRegion region2 = region.region;
        int originalWidth = region2.getRegionWidth(), originalHeight = region2
                .getRegionHeight();

        // Calculate actual coordinates in the region
        int x0 = 0;
        // Example: a 64 by 64 texture with 16 on every side gives x1 = 48 and x2 = 16.
        int x1 = x0 + originalWidth - cornerWidth;
        int x2 = x0 + cornerHeight;

        // Corner pieces
        // Top-left corner
        TextureRegion cornerRegion = new TextureRegion(region2, 0, 0,
                cornerHeight, pieceWidth);
        // Texture region y counts down from the top of the source, so top pieces start at row 0
        // and bottom pieces at originalHeight minus pieceHeight.
        pieces[0] = new PatchPiece(this, cornerRegion);

        // Top-right corner
        cornerRegion = new TextureRegion(region2, x1, 0, cornerWidth,
                pieceWidth);
        pieces[1] = new PatchPiece(this, cornerRegion);

        // Bottom-right corner
        cornerRegion = new TextureRegion(region2, x1, originalHeight
                - pieceHeight, cornerWidth, pieceHeight);
        pieces[2] = new PatchPiece(this, cornerRegion);

        // Bottom-left corner
        cornerRegion = new TextureRegion(region2, x0, originalHeight
                - pieceHeight, cornerHeight, pieceHeight);
        pieces[3] = new PatchPiece(this, cornerRegion);

        // Center piece
        cornerRegion = new TextureRegion(region2, x2, pieceWidth,
                originalWidth - cornerWidth - cornerHeight, originalHeight
                        - pieceHeight - pieceWidth);
        // The centre spans everything between the four corner bands, so it is 32 by 32 in the 64
        // by 64 example.
        pieces[4] = new PatchPiece(this, cornerRegion);

        // Middle-top piece
        cornerRegion = new TextureRegion(region2, x2, 0, originalWidth
                - cornerWidth - cornerHeight, pieceWidth);
        pieces[5] = new PatchPiece(this, cornerRegion);

        // Middle-bottom piece
        cornerRegion = new TextureRegion(region2, x2, originalHeight
                - pieceHeight, originalWidth - cornerWidth - cornerHeight,
                pieceHeight);
        pieces[6] = new PatchPiece(this, cornerRegion);

        // Middle-left piece
        cornerRegion = new TextureRegion(region2, x0, pieceWidth, cornerHeight,
                originalHeight - pieceHeight - pieceWidth);
        pieces[7] = new PatchPiece(this, cornerRegion);

        // Middle-right piece
        cornerRegion = new TextureRegion(region2, x1, pieceWidth, cornerWidth,
                originalHeight - pieceHeight - pieceWidth);
        pieces[8] = new PatchPiece(this, cornerRegion);
        // New pieces start at scale 1 and are laid out at the last view size, which is 0 by 0
        // until a size has been set.
        layoutPieces(viewWidth, viewHeight);
    }

    // set size of the frame
    // round down to the nearest even size
    public final void setSize(int width, int height) {
        // Odd sizes drop by one, so 101 becomes 100; a negative odd value has remainder -1 and
        // passes unchanged.
        layoutPieces(width % 2 == 1 ? width - 1 : width, height % 2 == 1
                ? height - 1 : height);
    }

    // layout pieces
    public final void layoutPieces(float width, float height) {
        viewWidth = width;
        viewHeight = height;
        // Positions are piece centres relative to the frame centre with y pointing up, so each
        // corner sits half its own size inside the edges of the view.
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        // Top-left corner
        pieces[0].x = -halfWidth + pieces[0].width / 2f;
        pieces[0].y = halfHeight - pieces[0].height / 2f;
        // Top-right corner
        pieces[1].x = halfWidth - pieces[1].width / 2f;
        pieces[1].y = halfHeight - pieces[1].height / 2f;
        // Bottom-right corner
        pieces[2].x = halfWidth - pieces[2].width / 2f;
        pieces[2].y = -halfHeight + pieces[2].height / 2f;
        // Bottom-left corner
        pieces[3].x = -halfWidth + pieces[3].width / 2f;
        pieces[3].y = -halfHeight + pieces[3].height / 2f;
        // Center piece
        pieces[4].x = cornerHeight / 2f - cornerWidth / 2f;
        pieces[4].y = -pieceWidth / 2f + pieceHeight / 2f;
        // Scale stretches the centre over the space left between the corners; with width 200,
        // columns of 16 and a 32 wide centre slice, it is (200 - 32) / 32 = 5.25.
        pieces[4].scaleX = (width - cornerWidth - cornerHeight)
                / pieces[4].width;
        pieces[4].scaleY = (height - pieceWidth - pieceHeight)
                / pieces[4].height;
        // Middle-top piece
        pieces[5].x = cornerHeight / 2f - cornerWidth / 2f;
        pieces[5].y = height / 2f - pieces[5].height / 2f;
        // Top and bottom edges scale only in x and keep their slice height.
        pieces[5].scaleX = (width - (cornerWidth + cornerHeight))
                / pieces[5].width;
        // Middle-bottom piece
        pieces[6].x = cornerHeight / 2f - cornerWidth / 2f;
        pieces[6].y = -height / 2f + pieces[6].height / 2f;
        pieces[6].scaleX = (width - (cornerWidth + cornerHeight))
                / pieces[6].width;
        // Middle-left piece
        pieces[7].x = -halfWidth + pieces[7].width / 2f;
        pieces[7].y = -pieceWidth / 2f + pieceHeight / 2f;
        // Side edges scale only in y and keep their slice width.
        pieces[7].scaleY = (height - (pieceHeight + pieceWidth))
                / pieces[7].height;
        // Middle-right piece
        pieces[8].x = halfWidth - pieces[8].width / 2f;
        pieces[8].y = -pieceWidth / 2f + pieceHeight / 2f;
        pieces[8].scaleY = (height - (pieceHeight + pieceWidth))
                / pieces[8].height;
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void setOffsetF(float x, float y) {
        // Fractions are dropped toward zero by the int cast.
        setOffset((int) x, (int) y);
    }

    public final boolean containsPoint(float x, float y) {
        // Hit test against the view rectangle centred on the offset; the test is strict, so with
        // offset (100, 100) and view width 200, x = 199 is inside and x = 200 is not. Piece
        // rotation plays no part.
        float dx = Math.abs(offsetX - x);
        float dy = Math.abs(offsetY - y);
        return dx < viewWidth / 2f && dy < viewHeight / 2f;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final float getViewWidth() {
        return viewWidth;
    }

    public final float getViewHeight() {
        return viewHeight;
    }
    
    public final void markDirty() {
        // Turns a pending request into a rebuild on the next draw; with nothing pending, it does
        // nothing.
        if (pendingRebuild) {
            needsRebuild = true;
            pendingRebuild = false;
        }
    }
    
    public final int getPieceCount() {
        return pieces.length;
    }

    /**
     * Creates one keyframe per piece at the frame's current offset.
     */
    public final KeyFrame [] createAnimations(float time) {
        // Keys follow the order of the pieces array: the four corners, then the centre, then the
        // top, bottom, left and right edges.
        KeyFrame[] keys = new KeyFrame[pieces.length];
        int offset = 0;
        for (PatchPiece piece : pieces) {
            keys[offset] = piece.createAnimation(time, offsetX, offsetY);
            offset++;
        }
        return keys;
    }

    public final void update(float delta) {
        // rotate pieces
        for (PatchPiece piece : pieces) {
            // The delta is used as the rotation angle, turning each piece's centre position about
            // the frame centre.
            piece.rotate(delta);
        }
    }

}
