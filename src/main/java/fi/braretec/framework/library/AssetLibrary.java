/*
 * Central registry of game assets: animations cached by name, textures and meshes kept for unload
 * and restore, XML asset descriptions keyed through item ids, and audio keyed the same way.
 * Animation lookups check the cache first, load through LibraryLoader on a miss and turn to the
 * fallback when nothing is found; audio lookups also use the fallback. Asset lookups go from item
 * id to name to XML, and an unknown id is passed to GeneratedAssetData. The mesh restore and
 * unload passes share one lock so they never interleave.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.AnimationPolygon;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.gen.GeneratedAsset;
import fi.braretec.framework.animation.gen.GeneratedAssetById;
import fi.braretec.framework.animation.gen.GeneratedAssetData;
import fi.braretec.framework.animation.gen.GeneratedTexture;
import fi.braretec.framework.animation.gen.GeneratedTextureImpl;
import fi.braretec.framework.graphics.particles.ResourceMap;
import fi.braretec.utils.XmlElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class AssetLibrary
{
  /**
   * While set, mesh restore and unload become no-ops.
   */
  public static volatile boolean loading           = false;
  /**
   * Null until setFallback; while null, a missing bone animation or audio comes back as null and a
   * missing frame animation throws.
   */
  private AssetFallback          fallback;
  private String                 version;

  private long                   timestamp;
  /**
   * Guards the mesh restore and unload passes.
   */
  private final ReentrantLock    lock              = new ReentrantLock();

  /**
   * Position in this list is the slot number that findTexture matches against numeric paths.
   */
  private Array<AssetHolder>     textureSlots;

  /**
   * Name-to-entry cache; 800 is only the starting capacity.
   */
  private HashMap<String, AnimationEntry> animationCache    = new HashMap<String, AnimationEntry>(
                                                                  800);

  /**
   * Every texture added through addTexture; unloadTextures unloads them and unloadMeshes releases
   * them, and both keep the entries in the list.
   */
  private Array<CachedTexture>  textures;
  /**
   * Addressed by position through getMesh; only add and clear change it, so positions follow the
   * order of addLibraryMesh calls until clear.
   */
  private Array<LazyTextureRegion>   meshes;
  /**
   * Meshes added at runtime through addMesh; removeAnimation can take regions out again.
   */
  private Array<LazyTextureRegion>   dynamicMeshes;
  private Array<Object>          disposables;

  /**
   * Two-step lookup: an item id maps to a name in assetNames, and that name maps to its XML in
   * assetData; putAssetByName fills both.
   */
  private Map<String, XmlElement> assetData;
  private Map<String, String>     assetNames;
  /**
   * Same two-step scheme as assetNames and assetData, filled by putAssetById and read by
   * findAssetById.
   */
  private Map<String, XmlElement> assetDataById;
  private Map<String, String>     assetIds;

  private Map<String, XmlElement> brushes;
  private Map<String, XmlElement>                          paintTextures;
  private Map<String, XmlElement>                          terrainTextures;

  private Map<String, AssetEntry> boneAnimations;
  /**
   * findAudio resolves an item id to a name through audioIds, then the name to an Audio here.
   */
  private Map<String, Audio>     audioByName;
  private Map<String, String>    audioIds;
  private ResourceMap            animationLoader;
  /**
   * Class names whose public static no-argument clear and init methods clear() calls by
   * reflection.
   */
  private Array<String>          fallbackClasses;

  /**
   * Each Array is created unordered (false), so removing an element may move another into its
   * place; the capacities are starting sizes only.
   */
  public AssetLibrary()
  {
    textureSlots = new Array<AssetHolder>(false, 20);
    textures = new Array<CachedTexture>(false, 100);
    meshes = new Array<LazyTextureRegion>(false, 800);
    this.dynamicMeshes = new Array<LazyTextureRegion>(false, 8);
    disposables = new Array<Object>(false, 30);
    fallbackClasses = new Array<String>(false, 10);
    assetData = new HashMap<String, XmlElement>();
    assetNames = new HashMap<String, String>();
    assetDataById = new HashMap<String, XmlElement>();
    assetIds = new HashMap<String, String>();
    brushes = new HashMap<String, XmlElement>();
    paintTextures = new HashMap<String, XmlElement>();
    terrainTextures = new HashMap<String, XmlElement>();
    boneAnimations = new HashMap<String, AssetEntry>();
    audioByName = new HashMap<String, Audio>();
    audioIds = new HashMap<String, String>();
    animationLoader = new ResourceMap();
  }

  /**
   * Replaces any cached entry for the name with one that holds only the frame animation, so
   * getAnimation returns it directly.
   */
  public final void putAnimation(String name, FrameAnimation animation)
  {
    AnimationEntry entry = new AnimationEntry();
    entry.animation = animation;
    animationCache.put(name, entry);
  }

  /**
   * Drops the cache entry under the animation's own name, then gathers each distinct region used
   * by any frame part and unloads its source, removing that source from the texture list and the
   * region from the dynamic meshes.
   */
  public final void removeAnimation(FrameAnimation animation)
  {
    AnimationEntry entry = animationCache.get(animation.name);
    if (entry != null)
    {
      animationCache.remove(animation.name);
    }
    // The identity check in contains keeps each region once, so a region used by several parts is
    // handled once.
    Array<LazyTextureRegion> textures = new Array<LazyTextureRegion>(false, 10);
    for (AnimationFrame frame : animation.frames)
    {
      for (AnimationPolygon part : frame.parts)
      {
        LazyTextureRegion region = part.region;
        if (part.region != null && !textures.contains(region, true)) textures.add(region);
      }
    }
    for (LazyTextureRegion t : textures)
    {
      t.getSource().unload();
      this.textures.removeValue(t.getSource(), true);
      this.dynamicMeshes.removeValue(t, true);
    }
  }

  /**
   * Only drops the cached entry for the name; no texture or mesh is unloaded here.
   */
  public final void unloadAnimation(String name, boolean removeFromDynamic)
  {
    AnimationEntry entry = animationCache.get(name);
    if (entry != null)
    {
      animationCache.remove(name);
      FrameAnimation animation = entry.animation;
    }
  }

  /**
   * Empties the caches, lists and asset maps without calling unload on any texture or mesh; the
   * terrain, paint, brush and bone-animation maps, the dynamic meshes and the class list keep
   * their contents.
   */
  public final void clear()
  {
    animationCache.clear();
    meshes.clear();
    textures.clear();
    disposables.clear();
    textureSlots.clear();
    assetDataById.clear();
    assetIds.clear();
    assetData.clear();
    assetNames.clear();
    audioIds.clear();
    audioByName.clear();
    // Every listed class has clear called before any class has init called. The null receiver
    // works because the methods are static, and each failure is printed and skipped so the
    // remaining classes still run.
    for (String cl : fallbackClasses)
    {
      try
      {
        Class<?> c = ClassLoader.getSystemClassLoader().loadClass(cl);
        Method m = c.getMethod("clear");
        m.invoke(null);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
    }
    for (String _c : fallbackClasses)
    {
      try
      {
        Class<?> c = ClassLoader.getSystemClassLoader().loadClass(_c);
        Method m = c.getMethod("init");
        m.invoke(null);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unloads every texture but leaves it in the list; the monitor held here is separate from the
   * lock used by the mesh passes.
   */
  public final synchronized void unloadTextures()
  {

    for (int i = 0; i < textures.size; i++)
    {
      CachedTexture t = textures.get(i);
      t.unload();
    }
  }

  /**
   * Only unloads textures; caches and meshes stay as they are.
   */
  public final void dispose()
  {
    unloadTextures();
  }

  /**
   * Missing animations and audio are answered by the fallback once one is set.
   */
  public final void setFallback(AssetFallback fallback)
  {
    this.fallback = fallback;
  }

  public final void putTerrainTexture(String name, XmlElement data)
  {
    terrainTextures.put(name, data);
  }

  public final void putPaintTexture(String name, XmlElement data)
  {
    paintTextures.put(name, data);
  }

  public final void putBrush(String name, XmlElement data)
  {
    brushes.put(name, data);
  }

  /**
   * The XML is stored under name and the item id points to that name, so a second call with the
   * same item id redirects it to the new name.
   */
  public final void putAssetById(String name, String itemId, XmlElement asset)
  {
    assetDataById.put(name, asset);
    assetIds.put(itemId, name);
  }

  /**
   * Resolves the item id to a name and then to XML, building a new GeneratedAssetById from the
   * XML's "id" attribute, default "0", on each call. An unknown id goes to GeneratedAssetData
   * instead, except the literal "null", which yields null; a known id whose name has no XML also
   * yields null.
   */
  public final GeneratedAsset findAssetById(String id)
  {
    String data = assetIds.get(id);
    GeneratedAsset ret = null;
    if (data != null)
    {
      XmlElement asset = assetDataById.get(data);
      if (asset != null)
      {
        String intId = asset.getString("id", "0");
        ret = new GeneratedAssetById(intId);
        ret.onLoad(asset);
      }
    }
    else
    {
      // fall back to the generated asset data
      if (GeneratedAssetData.instance != null)
      {
        if ("null".equals(id))
          ret = null;
        else
          ret = GeneratedAssetData.instance.getAsset(id);
      }
    }
    return ret;
  }

  public final void putAssetByName(String name, String itemId, XmlElement asset)
  {
    assetData.put(name, asset);
    assetNames.put(itemId, name);
  }

  /**
   * The argument is looked up as an item id, as stored by putAssetByName. A hit builds a new
   * GeneratedTextureImpl from the XML each call; an unknown key goes to GeneratedAssetData, except
   * an empty or "null" name, which yields null, and any miss yields null while
   * GeneratedAssetData.instance is null.
   */
  public final GeneratedTexture findAssetByName(String name)
  {
    String data = assetNames.get(name);
    GeneratedTexture ret = null;
    if (data != null)
    {
      XmlElement asset = assetData.get(data);
      if (asset != null)
      {
        String intId = asset.getString("id", "0");
        GeneratedTextureImpl impl = new GeneratedTextureImpl(intId);
        impl.onLoad(asset);
        ret = impl;
      }
    }
    else
    {
      // fall back to the generated asset data
      if (GeneratedAssetData.instance != null)
      {
        if (("".equals(name) || "null".equals(name)))
          ret = null;
        else
          ret = GeneratedAssetData.instance.getTexture(name);
      }
    }
    return ret;
  }

  public final void putBoneAnimation(String name, AssetEntry entry)
  {
    boneAnimations.put(name, entry);
  }

  /**
   * A miss loads into a new entry and caches it. If the entry holds no bone animation it is
   * removed again, so the next call retries the load; this also evicts an entry put by
   * putAnimation. The fallback's bone animation is returned when one is set, otherwise null.
   */
  public final BoneAnimation getBoneAnimation(String assetName, boolean indexCache)
  {
    AnimationEntry entry = this.animationCache.get(assetName);
    if (entry == null)
    {
      entry = new AnimationEntry();
      LibraryLoader.loadAnimation(entry, assetName);
      this.animationCache.put(assetName, entry);
    }
    if (entry.boneAnimation == null)
    {
      this.animationCache.remove(assetName);
      if (fallback != null)
      {
        return fallback.getBoneAnimation();
      }
    }
    return entry.boneAnimation;
  }

  /**
   * A cached entry answers with its stored frame animation, else a fresh animation from its
   * source, else a new build of its bone animation, and none of these is stored back. On a miss
   * the loaded source or bone animation becomes a frame animation that is cached only when
   * non-null, and a null result ends at return null. A load that finds neither goes to the
   * fallback, or throws GdxRuntimeException when there is none.
   */
  public final FrameAnimation getAnimation(String assetName)
  {
    AnimationEntry entry = this.animationCache.get(assetName);

    if (entry != null)
    {
      FrameAnimation animation = entry.animation;
      if (animation != null) return animation;
      if (entry.animationSource != null)
        return entry.animationSource.getAnimation();
      else
        return entry.boneAnimation.build();
    }
    else
    {
      entry = new AnimationEntry();
      LibraryLoader.loadAnimation(entry, assetName);
      if (entry.animationSource != null || entry.boneAnimation != null)
      {
        if (entry.animationSource != null)
          entry.animation = entry.animationSource.getAnimation();
        else
          entry.animation = entry.boneAnimation.build();
        if (entry.animation != null)
        {
          this.animationCache.put(assetName, entry);
          return entry.animation;
        }

      }
      else
      {
        if (fallback != null)
          return fallback.getAnimation();
        else
          throw new GdxRuntimeException(new Error("animation not found:[" + assetName + "]"));
      }
    }
    return null;
  }

  /**
   * Returns the library's own list, so changes made by a caller affect the library.
   */
  public final Array<CachedTexture> getTextures()
  {
    return textures;
  }

  /**
   * A path that parses as an in-range slot index returns that slot's texture only when its name
   * equals the path itself, so "3" with five slots checks slot 3's texture name against "3".
   * Otherwise, and for paths that are not numbers, textures are scanned by name and the first
   * match or null is returned.
   */
  public final CachedTexture findTexture(String texturePath)
  {
    try
    {
      int index = Integer.parseInt(texturePath);
      // Out-of-range numbers are thrown into the same catch so they take the name scan.
      if (index < 0 || index >= textureSlots.size) throw new NumberFormatException();
      AssetHolder ash = textureSlots.get(index);
      if (ash.texture.name.equals(texturePath))
        return ash.texture;
    }
    catch (NumberFormatException e)
    {
      // not a valid slot index, look up by name
    }
    for (CachedTexture t : textures)
    {
      if (t.name.equals(texturePath)) return t;
    }
    return null;
  }

  /**
   * Restores library meshes before dynamic ones under the shared lock; nothing happens while
   * Settings.musicPlayable is false.
   */
  public final void restoreMeshes()
  {
    if (Settings.musicPlayable && !loading)
    {
      lock.lock();
      try
      {
        for (LazyTextureRegion t : meshes)
        {
          t.restore();
        }
        for (LazyTextureRegion t : dynamicMeshes)
        {
          t.restore();
        }
      }
      finally
      {
        lock.unlock();
      }
    }
  }

  /**
   * Releases textures before unloading both mesh lists, under the same lock and the same
   * conditions as restoreMeshes.
   */
  public final void unloadMeshes()
  {
    if (Settings.musicPlayable && !loading)
    {
      lock.lock();
      try
      {
        for (CachedTexture t : textures)
          t.release();
        for (LazyTextureRegion t : meshes)
          t.unload();
        for (LazyTextureRegion t : dynamicMeshes)
          t.unload();
      }
      finally
      {
        lock.unlock();
      }
    }
  }

  public final void addTextureSlot(AssetHolder holder)
  {
    textureSlots.add(holder);
  }

  public final void addTexture(CachedTexture cachedTexture)
  {
    textures.add(cachedTexture);
  }

  /**
   * Goes to the dynamic list, which removeAnimation can shrink, unlike the list filled by
   * addLibraryMesh.
   */
  public final void addMesh(LazyTextureRegion mesh)
  {
    dynamicMeshes.add(mesh);
  }

  public final void addLibraryMesh(LazyTextureRegion mesh)
  {
    meshes.add(mesh);
  }

  /**
   * id is a position in addLibraryMesh order; an id out of range throws from Array.get.
   */
  public final LazyTextureRegion getMesh(int id)
  {
    return meshes.get(id);
  }

  public final void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  /**
   * True when the name is cached. Otherwise, once Game.initialized is set and a fallback exists,
   * the result is the fallback's availability whatever the name; else LibraryLoader is asked.
   */
  public final boolean contains(String assetName)
  {
    boolean res = animationCache.containsKey(assetName);
    if (!res)
    {

      if (Game.initialized && fallback != null)
        res = fallback.isAvailable();
      else
      {
        res = LibraryLoader.hasAnimation(assetName);
      }
    }
    return res;
  }

  public final void putAudio(String name, String itemId, Audio audio)
  {
    audioByName.put(name, audio);
    audioIds.put(itemId, name);
  }

  public final Collection<Audio> getAudios()
  {
    return audioByName.values();
  }

  /**
   * assetName is used as an item id; an unknown id gives a null name, the map returns null for it,
   * and the fallback's audio is used when one is set.
   */
  public final Audio findAudio(String assetName)
  {
    String name = audioIds.get(assetName);
    Audio audio = audioByName.get(name);
    if (audio == null)
    {
      if (fallback != null) return fallback.getAudio();
    }
    return audio;
  }

  public final void setVersion(String version)
  {
    this.version = version;
    if (Game.debugMode) System.out.println("libraryVersion:" + this.version);
  }

}
