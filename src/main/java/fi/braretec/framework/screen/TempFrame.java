/*
 * A temporary texture region cut from a shared source that listens to its owner region. It records
 * the render count at which it was created or last loaded, reloads itself on restore and unloads
 * when told to.
 */
package fi.braretec.framework.screen;

import fi.braretec.framework.Game;
import fi.braretec.framework.library.CachedTexture;
import fi.braretec.framework.library.LazyTextureRegion;
import fi.braretec.framework.library.Listener;

final class TempFrame
extends LazyTextureRegion implements Listener {
    public LazyTextureRegion owner;
    int generation;

    public TempFrame(CachedTexture source, int x, int y, int width, int height) {
        super(source, x, y, width, height);
    }

    @Override
    public final void load() {
        super.load();
        generation = Game.renderCount;
        // Each load stamps the current render count and adds this region to the owner's listeners
        // again.
        owner.addListener(this);
    }

    @Override
    public final void onRestore() {
        load();
    }

    @Override
    public final void onUnload() {
        unload();
    }


}
