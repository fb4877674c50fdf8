/*
 * Wraps one texture file whose GPU Texture is created with load and disposed with unload or
 * release, keeping its size, placement offset and filters across reloads. A cim entry gets its
 * size from the constructor and reads the file through PixmapIO.readCIM. A path entry is decoded
 * as an ordinary image and padded to power-of-two dimensions, with its original size and padding
 * offset recorded at load time. Filters set before load decide whether mipmaps are generated, and
 * filters set afterwards are applied to the live texture.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;

public final class CachedTexture {
    /**
     * Counter shared by all instances; each constructor takes the next value as its id, so ids
     * follow creation order starting at 0.
     */
    private static int instanceCount;
    public final FileHandle file;
    public final String name;
    /**
     * Set by the constructor: true for the FileHandle constructor and false for the path
     * constructor; load branches on it.
     */
    public final boolean cimFormat;
    public Texture texture;
    /**
     * Position of the original image inside the padded texture; stays 0 for cim entries and for
     * images already sized to powers of two.
     */
    private float offsetX;
    private float offsetY;
    private int originalWidth;
    private int originalHeight;
    private TextureFilter minFilter;
    private TextureFilter magFilter;
    private final int id;
    private boolean unloaded;

    /**
     * The size comes from the caller here, so getOriginalWidth and getOriginalHeight are valid
     * before load.
     */
    public CachedTexture(String name, FileHandle fileHandle, int width, int height) {
        this.name = name;
        this.file = fileHandle;
        this.cimFormat = true;
        this.originalWidth = width;
        this.originalHeight = height;
        this.minFilter = Settings.minFilter;
        this.magFilter = Settings.magFilter;
        this.id = instanceCount++;
    }

    /**
     * internal selects Gdx.files.internal over Gdx.files.absolute; the original size stays 0 until
     * load reads the image.
     */
    public CachedTexture(String name, String path, boolean internal) {
        if (internal) {
            this.file = Gdx.files.internal(path);
        } else {
            this.file = Gdx.files.absolute(path);
        }
        this.name = name;
        this.cimFormat = false;
        this.minFilter = Settings.minFilter;
        this.magFilter = Settings.magFilter;
        this.id = instanceCount++;
    }

    /**
     * Returns true only when a texture existed and was disposed; a second call returns false
     * because the field is then null.
     */
    public final boolean unload() {
        if (this.texture != null) {
            this.texture.dispose();
            this.texture = null;
            return true;
        }
        return false;
    }

    public final int getOriginalHeight() {
        return this.originalHeight;
    }

    /**
     * Returns null after a GdxRuntimeException, which load treats as no texture; for a non-cim
     * file, any decode failure gives a blank 2x2 pixmap instead.
     */
    private Pixmap loadPixmap() {
        Pixmap pixmap;
        try {
            if (!this.cimFormat) {
                Pixmap source;
                try {
                    source = new Pixmap(this.file);
                } catch (Exception e) {
                    source = new Pixmap(2, 2, Format.RGBA8888);
                }
                int height = source.getHeight();
                int width = source.getWidth();
                this.originalWidth = source.getWidth();
                this.originalHeight = source.getHeight();
                int sourceWidth = source.getWidth();
                int sourceHeight = source.getHeight();
                // pad to power-of-two dimensions when needed
                boolean resize = false;
                if (!MathUtils.isPowerOfTwo(sourceHeight)) {
                    height = MathUtils.nextPowerOfTwo(sourceHeight);
                    resize = true;
                }
                if (!MathUtils.isPowerOfTwo(sourceWidth)) {
                    width = MathUtils.nextPowerOfTwo(sourceWidth);
                    resize = true;
                }
                if (resize) {
                    int x = (width - source.getWidth()) / 2;
                    int y = (height - source.getHeight()) / 2;
                    pixmap = new Pixmap(width, height, Format.RGBA8888);
                    pixmap.setBlending(Blending.None);
                    pixmap.drawPixmap(source, x, y);
                    source.dispose();
                } else {
                    pixmap = source;
                }
            } else {
                pixmap = PixmapIO.readCIM(this.file);
            }
        } catch (GdxRuntimeException e2) {
            e2.printStackTrace();
            System.err.println("could not load file:" + this.file.path());
            pixmap = null;
        }
        return pixmap;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final int getOriginalWidth() {
        return this.originalWidth;
    }

    /**
     * Builds the Texture from the filters stored at this moment, so setFilter must be called first
     * when mipmaps are wanted.
     */
    public final void load() {
        if (this.cimFormat) {
            Pixmap loadPixmap = loadPixmap();
            if (loadPixmap != null) {
                boolean mipMaps = false;
                // Mipmaps are generated when either filter is neither Nearest nor Linear, which
                // means one of the mipmap filters.
                if (this.minFilter != TextureFilter.Nearest && this.minFilter != TextureFilter.Linear) {
                    mipMaps = true;
                }
                if (this.magFilter != TextureFilter.Nearest && this.magFilter != TextureFilter.Linear) {
                    mipMaps = true;
                }
                this.texture = new Texture(loadPixmap, mipMaps);
                // The pixels are handed over when the Texture is built, and the pixmap is disposed
                // straight after.
                loadPixmap.dispose();
            }
        } else {
            Pixmap pixmap;
            try {
                pixmap = new Pixmap(this.file);
            } catch (Exception e) {
                pixmap = new Pixmap(2, 2, Format.RGBA8888);
            }
            int height = pixmap.getHeight();
            int width = pixmap.getWidth();
            this.originalWidth = pixmap.getWidth();
            this.originalHeight = pixmap.getHeight();
            int sourceWidth = pixmap.getWidth();
            int sourceHeight = pixmap.getHeight();
            // pad to power-of-two dimensions when needed
            boolean resize = false;
            // Each side is rounded up on its own. A 100x64 image becomes 128x64, with x = (128 -
            // 100) / 2 = 14 and y = 0, which centres it.
            if (!MathUtils.isPowerOfTwo(sourceHeight)) {
                height = MathUtils.nextPowerOfTwo(sourceHeight);
                resize = true;
            }
            if (!MathUtils.isPowerOfTwo(sourceWidth)) {
                width = MathUtils.nextPowerOfTwo(sourceWidth);
                resize = true;
            }
            int x;
            int y;
            if (resize) {
                x = (width - pixmap.getWidth()) / 2;
                y = (height - pixmap.getHeight()) / 2;
                Pixmap padded = new Pixmap(width, height, Format.RGBA8888);
                // Blending None copies source pixels as they are, alpha included, instead of
                // blending them over the new pixmap's contents.
                padded.setBlending(Blending.None);
                padded.drawPixmap(pixmap, x, y);
                boolean mipMaps = false;
                if (this.minFilter != TextureFilter.Nearest && this.minFilter != TextureFilter.Linear) {
                    mipMaps = true;
                }
                if (this.magFilter != TextureFilter.Nearest && this.magFilter != TextureFilter.Linear) {
                    mipMaps = true;
                }
                this.texture = new Texture(padded, mipMaps);
                padded.dispose();
            } else {
                // Sizes are already powers of two, so the decoded pixmap is used directly;
                // isMipMap gives the same mipmap test as the padded branch.
                this.texture = new Texture(pixmap, this.minFilter.isMipMap() || this.magFilter.isMipMap());
                x = 0;
                y = 0;
            }
            // Callers read these through getOffsetX and getOffsetY to find the original image
            // within the padded texture.
            this.offsetX = x;
            this.offsetY = y;
            pixmap.dispose();
        }
        // Null here when no texture has been built, for example after a failed cim read on a fresh
        // entry.
        if (this.texture != null) {
            this.texture.setFilter(this.minFilter, this.magFilter);
        }
    }

    /**
     * The stored filters also decide mipmap generation in the next load; when a texture is loaded,
     * it is updated at once.
     */
    public final void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        if (this.texture != null) {
            this.texture.setFilter(this.minFilter, this.magFilter);
        } else if (Game.debugMode) {
        }
    }

    /**
     * Disposes the texture like unload does and records whether anything was disposed.
     */
    public final void release() {
        this.unloaded = unload();
    }
}
