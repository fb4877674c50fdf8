/*
 * Holder for one texture, stored in AssetLibrary's indexed slots, which findTexture consults when
 * a path parses as a number.
 */
package fi.braretec.framework.library;

public final class AssetHolder
{
  public CachedTexture texture;

}
