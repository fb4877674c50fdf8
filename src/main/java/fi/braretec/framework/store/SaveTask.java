/*
 * Background job that writes a snapshot of a DataStore tree to a file in local storage, using the
 * working directory when that path is empty. In encrypted mode the tree's string form goes through
 * FileCrypto.Encrypt and is written as bytes; otherwise an XmlWriter writes the tree. After either
 * branch, including one that caught an IOException, it clears the store's saving flag so saveAsync
 * can start the next save.
 */
package fi.braretec.framework.store;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.Game;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveTask implements Runnable
{
    final DataStore store;
    /**
     * File name relative to the storage directory.
     */
    final String key;
    final boolean encrypted;
    /**
     * Snapshot taken by saveAsync under the lock; writing it needs no lock.
     */
    final XmlElement data;
    
    SaveTask(final DataStore store, final String key, final boolean encrypted, final XmlElement data) {
        this.store = store;
        this.key = key;
        this.encrypted = encrypted;
        this.data = data;
    }
    
    @Override
    public final void run() {
        String basePath = Gdx.files.getLocalStoragePath();
        if (basePath.equals("")) {
            basePath = System.getProperty("user.dir");
        }
        final File file = new File(basePath + "/" + this.key);
        if (this.encrypted) {
            try {
                final FileOutputStream out = new FileOutputStream(file);
                out.write(FileCrypto.Encrypt(this.data.toString()));
                out.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        else {
            try {
                final XmlElement element = this.data;
                final XmlWriter w = new XmlWriter(file);
                element.write(w);
                w.close();
            }
            catch (IOException ex) {
                if (Game.debugMode) {
                    ex.printStackTrace();
                }
            }
        }
        this.store.saving = false;
    }
}
