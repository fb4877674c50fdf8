/*
 * Reads the exported library data files and hands their contents to Game.library and to the font
 * registry. Each loader resolves a name under library/, falling back to exported/library/, parses
 * the XML, and walks the children of the root's first child to build fonts, game parameters,
 * general files and audio. Animation definitions are held back: loadLibraryFile only collects
 * their elements into animationDefs, and loadAnimation builds a frame or bone animation from one
 * when first asked, removing it so each is built once. loadLibraryFileChecked instead reads the
 * version file and feeds textures and regions to LibraryNodeHandler.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.Bone;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.AnimationPolygon;
import fi.braretec.framework.graphics.FontDefinition;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlAttribute;
import fi.braretec.utils.XmlElement;

import java.util.HashMap;
import java.util.Iterator;

public final class LibraryLoader {
    /**
     * The only write in this class is in unload, which sets it back to null.
     */
    public static LibraryHost activeLibrary;
    /**
     * Raw animation elements keyed by their n attribute, filled by AnimationRegistrar and drained
     * by loadAnimation.
     */
    static HashMap<String, XmlElement> animationDefs = new HashMap<>();

    /**
     * Returns the exported/library/ handle whenever library/<name> is missing, even if that one is
     * missing too; callers that check exists skip such a file.
     */
    private static FileHandle resolveFile(String version) {
        String path = "library/" + version;
        FileHandle fileHandle = Gdx.files.internal(path);
        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal("exported/" + path);
        }
        return fileHandle;
    }

    /**
     * Collects animation elements only; nothing is built until loadAnimation.
     */
    public static void loadLibraryFile(String version) {
        FileHandle resolved = resolveFile(version);
        new FastXMLReader().parse(resolved.read(), new AnimationRegistrar(), 3);
    }

    public static void loadLibraryFileChecked(String version) {
        FileHandle resolved;
        // The version file's text, when the file exists and parses to an element, is passed to
        // Game.library.setVersion before the main file is read.
        FileHandle versionHandle = resolveFile("version");
        if (versionHandle != null) {
            FastXMLReader fastXMLReader = new FastXMLReader();
            if (versionHandle.exists()) {
                XmlElement versionElement = fastXMLReader.parseStream(versionHandle.read());
                if (versionElement != null) {
                    Game.library.setVersion(versionElement.getText());
                }
            }
        }
        resolved = resolveFile(version);
        new FastXMLReader().parse(resolved.read(), new LibraryNodeHandler(), 3);
    }

    /**
     * Turns false once loadAnimation has consumed the entry.
     */
    public static boolean hasAnimation(String animationName) {
        return animationDefs.get(animationName) != null;
    }

    /**
     * Consumes the stored element, so a later call with the same name finds nothing and, in debug
     * mode, prints the not-found report. An element named a becomes a FrameAnimation in
     * animationSource; any other becomes a BoneAnimation in boneAnimation.
     */
    public static void loadAnimation(AnimationEntry animationEntry, String animationName) {
        String name;
        XmlElement element = animationDefs.get(animationName);
        if (element != null) {
            animationDefs.remove(animationName);
        }
        if (element != null) {
            if (element.getName().equals("a")) {
                name = element.getAttribute("n");
                float duration = element.getFloat("d");
                // The arrays are typed with the element class, so toArray and items can be cast to
                // AnimationPolygon[] and Integer[] below.
                Array frames = new Array(false, 10, AnimationFrame.class);
                Array keyFrames = new Array(false, 10, Integer.class);
                // Frames are the children of the first child, and each frame's parts are the
                // children of that frame's own first child.
                Iterator<XmlElement> it = element.getFirstChild().iterator();
                while (it.hasNext()) {
                    XmlElement frameElement = it.next();
                    Array parts = new Array(false, 10, AnimationPolygon.class);
                    if (frameElement.hasChildren()) {
                        Iterator<XmlElement> partIterator = frameElement.getFirstChild().iterator();
                        while (partIterator.hasNext()) {
                            XmlElement partElement = partIterator.next();
                            // Defaults for attributes a part leaves out; unrecognised attributes
                            // are ignored, and a repeated attribute keeps its last value.
                            float x = 0.0f;
                            float y = 0.0f;
                            float scaleY = 1.0f;
                            float rotation = 0.0f;
                            int flip = 0;
                            float scaleX = 1.0f;
                            int regionIndex = 0;
                            for (XmlAttribute attribute : partElement.getAttributes()) {
                                if (attribute.getName().equals("re")) {
                                    regionIndex = Integer.parseInt(attribute.getValue());
                                } else if (attribute.getName().equals("x")) {
                                    x = Float.parseFloat(attribute.getValue());
                                } else if (attribute.getName().equals("y")) {
                                    y = Float.parseFloat(attribute.getValue());
                                } else if (attribute.getName().equals("scX")) {
                                    scaleX = Float.parseFloat(attribute.getValue());
                                } else if (attribute.getName().equals("scY")) {
                                    scaleY = Float.parseFloat(attribute.getValue());
                                } else if (attribute.getName().equals("ro")) {
                                    rotation = Float.parseFloat(attribute.getValue());
                                } else if (attribute.getName().equals("fl")) {
                                    flip = Integer.parseInt(attribute.getValue());
                                }
                            }
                            LazyTextureRegion region = Game.library.getMesh(regionIndex);
                            parts.add(new AnimationPolygon(x, y, rotation, scaleX, scaleY, flip, region));
                        }
                    }
                    frames.add(new AnimationFrame((AnimationPolygon[]) parts.toArray()));
                    // Each frame needs an integer kf attribute; Integer.parseInt throws
                    // NumberFormatException on a missing or non-numeric value.
                    keyFrames.add(Integer.valueOf(Integer.parseInt(frameElement.getAttribute("kf"))));
                }
                // Unboxes the key frames, one per frame, in frame order.
                int[] keyFrameIndices = new int[keyFrames.size];
                for (int index = 0; index < keyFrames.size; index++) {
                    keyFrameIndices[index] = ((Integer[]) keyFrames.items)[index].intValue();
                }
                animationEntry.animationSource = new FrameAnimation(frames, keyFrameIndices, name, duration);
            } else {
                name = element.getAttribute("n");
                int fps = element.getInt("f");
                XmlElement bonesElement = element.getChildByName("bones");
                Bone bone = new Bone();
                // ks is a comma-separated integer list: "0,4,9" gives keyIndices {0, 4, 9}.
                String[] keys = element.getAttribute("ks").split(",");
                bone.clearKeyframes();
                int[] keyIndices = new int[keys.length];
                int index = 0;
                for (String key : keys) {
                    keyIndices[index] = Integer.parseInt(key);
                    index++;
                }
                // Both the bones and items children must be present; only the first child of bones
                // is loaded into the bone.
                if (bonesElement.hasChildren()) {
                    XmlElement child = bonesElement.getChild(0);
                    bone.load(child);
                    bone.loadFrames(child, keyIndices);
                }
                XmlElement itemsElement = element.getChildByName("items");
                if (itemsElement.hasChildren()) {
                    bone.loadChannels(itemsElement);
                }
                BoneAnimation boneAnimation = new BoneAnimation(bone, name);
                // The frame duration is the inverse of the f attribute: f = 24 gives about 0.0417
                // seconds per frame.
                boneAnimation.setFrameDuration(1.0f / fps);
                animationEntry.boneAnimation = boneAnimation;
            }
        } else if (Game.debugMode) {
            // Diagnostics run only in debug mode; outside it, a missing name is silent.
            if (animationName == null || animationName.length() == 0) {
                System.out.println("animation not found:[" + animationName + "].");
                return;
            }
            name = animationName;
            char charAt = name.charAt(0);
            boolean printedHeader = false;
            // Lists stored names that share the first character. The header prints once, and only
            // if something matches; names already loaded are no longer listed.
            for (String key : animationDefs.keySet()) {
                if (key.charAt(0) == charAt) {
                    if (!printedHeader) {
                        printedHeader = true;
                        System.out.println("animation not found:[" + animationName + "]. Possibilities:");
                    }
                    System.out.println("[" + key + "]");
                }
            }
        }
    }

    public static void loadFonts() {
        FileHandle resolved = resolveFile("fonts");
        if (resolved.exists()) {
            // Each child of the root's first child is one font, registered under its element name
            // and id attribute.
            XmlElement root = FastXMLReader.parse(resolved.read());
            if (root.hasChildren()) {
                Iterator<XmlElement> it = root.getFirstChild().iterator();
                while (it.hasNext()) {
                    XmlElement next = it.next();
                    FontDefinition fontDefinition = new FontDefinition();
                    fontDefinition.onLoad(next);
                    Fonts.registerFont(next.getName(), next.getAttribute("id"), fontDefinition);
                }
            }
        }
    }

    public static void loadGameParams() {
        FileHandle resolved = resolveFile("gp");
        if (resolved.exists()) {
            XmlElement root = FastXMLReader.parse(resolved.read());
            if (root.hasChildren()) {
                Iterator<XmlElement> it = root.getFirstChild().iterator();
                while (it.hasNext()) {
                    XmlElement next = it.next();
                    String name = next.getName();
                    String attribute = next.getAttribute("id");
                    // The t attribute, with a default of Gen, picks the registry; elements with
                    // any other value are skipped.
                    String string = next.getString("t", "Gen");
                    if ("Gen".equals(string)) {
                        Game.library.putAssetByName(name, attribute, next);
                    } else if ("Fx".equals(string)) {
                        Game.library.putAssetById(name, attribute, next);
                    } else if ("Brush".equals(string)) {
                        Game.library.putBrush(attribute, next);
                    } else if ("PaintTexture".equals(string)) {
                        Game.library.putPaintTexture(attribute, next);
                    } else if ("TerrainTexture".equals(string)) {
                        Game.library.putTerrainTexture(attribute, next);
                    }
                }
            }
        }
    }

    public static void loadGeneralFiles() {
        FileHandle resolved = resolveFile("gfiles");
        if (resolved.exists()) {
            XmlElement root = FastXMLReader.parse(resolved.read());
            if (root.hasChildren()) {
                Iterator<XmlElement> it = root.getFirstChild().iterator();
                while (it.hasNext()) {
                    XmlElement next = it.next();
                    String attribute = next.getAttribute("id");
                    // Holds the id and optional path read from the element and is registered
                    // through putBoneAnimation under its id.
                    AssetEntry assetEntry = new AssetEntry();
                    // onLoad reads from the element here; onSave writes to it.
                    assetEntry.onLoad(next);
                    Game.library.putBoneAnimation(attribute, assetEntry);
                }
            }
        }
    }

    public static void loadAudio() {
        FileHandle resolved = resolveFile("audio");
        if (resolved.exists()) {
            XmlElement root = FastXMLReader.parse(resolved.read());
            if (root.hasChildren()) {
                Iterator<XmlElement> it = root.getFirstChild().iterator();
                while (it.hasNext()) {
                    XmlElement next = it.next();
                    String name = next.getName();
                    String attribute = next.getAttribute("id");
                    // Each Audio is named after its element and registered by that name and its id
                    // attribute.
                    Audio audio = new Audio();
                    audio.onLoad(next);
                    audio.setName(name);
                    Game.library.putAudio(name, attribute, audio);
                }
            }
        }
    }

    /**
     * Leaves animationDefs and everything stored in Game.library in place.
     */
    public static void unload() {
        activeLibrary = null;
    }
}
