/*
 * Turns library XML elements into textures and texture regions in Game.library. A t element
 * becomes a CachedTexture, also wrapped in an AssetHolder slot, and an re element becomes a
 * LazyTextureRegion over a texture found by name. Elements with other names are ignored.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import fi.braretec.framework.Game;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlElementListener;

final class LibraryNodeHandler implements XmlElementListener {
    @Override
    public final void onElement(XmlElement xmlElement) {
        if (xmlElement.getName().equals("t")) {
            AssetLibrary assetLibrary = Game.library;
            AssetHolder assetHolder = new AssetHolder();
            String textureName = xmlElement.getAttribute("i");
            int width = xmlElement.getInt("w");
            int height = xmlElement.getInt("h");
            // Looks for library/<i>.cim first, then exported/library/<i>.cim, without checking
            // that the second exists.
            String path = "library/" + textureName + ".cim";
            FileHandle handle = Gdx.files.internal(path);
            if (!handle.exists()) {
                handle = Gdx.files.internal("exported/" + path);
            }
            CachedTexture cachedTexture = new CachedTexture(textureName, handle, width, height);
            Game.library.addTexture(cachedTexture);
            assetHolder.texture = cachedTexture;
            // With f = 1, min and max each choose Linear for 1 and Nearest otherwise. This runs
            // before any load, so such a texture builds no mipmaps.
            if (xmlElement.getInt("f", 0) == 1) {
                assetHolder.texture.setFilter(xmlElement.getInt("min", 0) == 1 ? TextureFilter.Linear : TextureFilter.Nearest, xmlElement.getInt("max", 0) == 1 ? TextureFilter.Linear : TextureFilter.Nearest);
            }
            Game.library.addTextureSlot(assetHolder);
        } else if (xmlElement.getName().equals("re")) {
            AssetLibrary assetLibrary = Game.library;
            String textureName = xmlElement.getAttribute("t");
            int x = xmlElement.getInt("x", 0);
            int y = xmlElement.getInt("y", 0);
            int width = xmlElement.getInt("w", 0);
            int height = xmlElement.getInt("h", 0);
            // The texture is looked up by name while the element is read, so its t element must
            // come earlier in the file.
            assetLibrary.addLibraryMesh(new LazyTextureRegion(Game.library.findTexture(textureName), x, y, width, height));
        }
    }

}
