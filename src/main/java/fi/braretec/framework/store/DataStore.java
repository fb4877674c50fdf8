/*
 * Keeps persistent key/value data as an XML tree in memory, loaded from a file in local storage. A
 * key selects an element of the tree: integers and booleans are attributes of that element, while
 * strings are the text of a named child element. Every accessor holds a reentrant lock, so
 * compound updates such as addInt can call other locking methods on the same thread. saveAsync
 * copies the tree under the lock and hands the copy to a SaveTask on another thread, and the
 * saving flag stops a second save from starting until that task clears it.
 */
package fi.braretec.framework.store;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.Game;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class DataStore {
    protected volatile XmlElement data;
    protected final ReentrantLock lock;
    /**
     * Set by saveAsync and cleared by SaveTask once its write is done.
     */
    volatile boolean saving;

    public final void addInt(String key, String name, int amount) {
        this.lock.lock();
        try {
            // Reading, adding and writing all happen in one hold of the lock, so concurrent
            // increments are not lost; a missing value counts as 0, so adding 5 to nothing stores
            // "5".
            this.setStringIfPresent(key, name, Integer.toString(this.getInt(key, name) + amount));
        }
        finally {
            this.lock.unlock();
        }
    }

    /**
     * Returns null when there is no tree, no element for key anywhere below the root, or no
     * attribute of that name.
     */
    private String getRaw(String key, String name) {
        String attribute = null;
        this.lock.lock();
        try {       
            if (this.data == null) {
                return attribute;
            }
            final XmlElement descendant = this.data.findDescendant(key);
            if (descendant == null) {
                return attribute;
            }
            if (!descendant.hasAttributes()) {
                return attribute;
            }
            attribute = descendant.getAttribute(name);
            return attribute;
        }
        finally {
            this.lock.unlock();
        }
    }

    public final boolean getBoolean(String key, String name, boolean flag) {
        boolean result = false;
        this.lock.lock();
        try {
            if (this.data == null) {
                return result;
            }
            final XmlElement descendant = this.data.findDescendant(key);
            if (descendant == null) {
                return result;
            }
            if (!descendant.hasAttributes()) {
                return result;
            }
            final String attribute = descendant.getAttribute(name);
            if (attribute == null) {
                return result;
            }
            // parseBoolean never throws; any text other than "true", ignoring case, reads as
            // false.
            result = Boolean.parseBoolean(attribute);
            return result;
        }
        catch (Exception ex) {
            if (Game.debugMode) {
                ex.printStackTrace();
            }
            return result;
        }
        finally {
            this.lock.unlock();
        }
    }

    /**
     * Returns 0 for a missing attribute or for one that is not a valid integer, such as "12a".
     */
    private int getInt(String key, String name) {
        int n = 0;
        this.lock.lock();
        try {
            final String attribute = this.getRaw(key, name);
            if (attribute == null) {
                return n;
            }
            n = Integer.parseInt(attribute);
        }
        catch (NumberFormatException ex) {
            if (Game.debugMode) {
                ex.printStackTrace();
            }
        }
        finally {
            this.lock.unlock();
        }
        return n;
    }

    /**
     * Returns the text of child name under the top-level element key, or "" when any step along
     * the way is missing.
     */
    public final String getString(String key, String name) {
        XmlElement child = null;
        this.lock.lock();
        try {
            if (this.data == null) {
                return "";
            }
            XmlElement element;
            if (this.data.hasChildren()) {
                element = this.data.getChildByName(key);
            } else {
                element = null;
            }
            if (element == null) {
                // A missing key element is created even on this read, so a read can change the
                // tree that is saved later.
                element = this.data.addChild(key);
            }
            if (element == null) {
                return "";
            }
            if (element.hasChildren()) {
                child = element.getChildByName(name);
            }
            if (child == null) {
                return "";
            }
            final String text = child.getText();
            if (text == null) {
                return "";
            }
            return text;
        }
        finally {
            this.lock.unlock();
        }
    }

    /**
     * Creates the key element and its name child when needed, then replaces the child's text.
     */
    public final void setString(String key, String name, String text) {
        XmlElement child = null;
        this.lock.lock();
        try {
            if (this.data == null) {
                return;
            }
            XmlElement xmlElement = (this.data.hasChildren() ? this.data.getChildByName(key) : null);
            if (xmlElement == null) {
                xmlElement = this.data.addChild(key);
            }
            if (xmlElement == null) {
                return;
            }
            if (xmlElement.hasChildren()) {
                child = xmlElement.getChildByName(name);
            }
            if (child == null) {
                child = xmlElement.addChild(name);
            }
            child.setText(text);
        }
        finally {
            this.lock.unlock();
        }
    }

    public final void saveAsync(String fileName, boolean flag) {
        XmlElement copy = null;
        // Checked before locking, so a call made while a save is running returns at once without
        // saving.
        if (this.saving) {
            return;
        }
        this.lock.lock();
        try {
            copy = this.data.copy();
        }
        catch (OutOfMemoryError ex) {}
        catch (Exception ex2) {}
        finally {
            this.lock.unlock();
        }
        if (copy != null) {
            this.saving = true;
            // The background task gets the copy, not the live tree, so edits made while it writes
            // don't reach this file; it is always told to encrypt.
            Game.runAsync(new SaveTask(this, fileName, true, copy));
        }
    }

    public final void incrementInt(String key, String name) {
        this.lock.lock();
        try {
            // The nested lock in addInt works because the lock is reentrant.
            this.addInt(key, name, 1);
        }
        finally {
            this.lock.unlock();
        }
    }

    private boolean loadFile(String pathname, boolean encrypted) {
        String basePath = Gdx.files.getLocalStoragePath();
        // An empty local storage path falls back to the working directory.
        if (basePath.equals("")) {
            basePath = System.getProperty("user.dir");
        }
        final File file = new File(basePath + "/" + pathname);
        boolean loaded;
        if (!file.exists()) {
            loaded = false;
        } else {
            if (encrypted) {
                try {
                    final FileInputStream in = new FileInputStream(file);
                    // The buffer is sized from the file length and filled one byte at a time until
                    // the end of the stream.
                    final byte[] bytes = new byte[(int)file.length()];
                    int n = 0;
                    int read;
                    do {
                        read = in.read();
                        if (read != -1) {
                            bytes[n] = (byte)read;
                            ++n;
                        }
                    } while (read != -1);
                    final String text = FileCrypto.Decrypt(bytes);
                    in.close();
                    // A null result from FileCrypto.Decrypt makes the load count as failed.
                    if (text == null) {
                        return false;
                    }
                    this.data = FastXMLReader.parseString(text);
                }
                catch (IOException ex) {
                    if (Game.debugMode) {
                        ex.printStackTrace();
                    }
                }
                catch (NullPointerException ex) {
                    if (Game.debugMode) {
                        ex.printStackTrace();
                    }
                }
            }
            else {
                this.data = FastXMLReader.parseFile(file);
            }
            loaded = true;
        }
        return loaded;
    }

    public DataStore(String pathname, boolean encrypted) {
        // The load is always tried as encrypted; if it fails or leaves no tree, an empty root
        // named data takes its place.
        if (!this.loadFile(pathname, true) || this.data == null) {
            this.data = FastXMLReader.newRoot("data");
        }
        // The lock is created only after loading, so loadFile must not use it.
        this.lock = new ReentrantLock();
    }

    /**
     * Writes name as an attribute of the top-level key element, creating that element when it is
     * absent.
     */
    public final void setStringIfPresent(String key, String name, String attribute) {
        this.lock.lock();
        XmlElement xmlElement = null;
        try {
            if (this.data == null) {
                return;
            }
            if (this.data.hasChildren()) {
                xmlElement = this.data.getChildByName(key);
            }
            if (xmlElement == null) {
                xmlElement = this.data.addChild(key);
            }
            if (xmlElement != null) {
                xmlElement.setAttribute(name, attribute);
            }
        }
        finally {
            this.lock.unlock();
        }
    }

    public final void setBoolean(String key, String name, boolean value) {
        this.lock.lock();
        try {
            // Stores the text "true" or "false" through the attribute setter.
            this.setStringIfPresent(key, name, Boolean.toString(value));
        }
        finally {
            this.lock.unlock();
        }
    }

    @Override
    public String toString() {
        // Serialises the whole tree under the lock, or falls back to Object.toString when there is
        // no tree.
        this.lock.lock();
        try {
            String text;
            if (this.data != null) {
                text = this.data.toString();
            } else {
                text = super.toString();
            }
            return text;
        }
        finally {
            this.lock.unlock();
        }
    }
}
