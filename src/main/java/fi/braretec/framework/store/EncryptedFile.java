package fi.braretec.framework.store;

import com.badlogic.gdx.Gdx;

import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class for loading/saving encrypted xml files
 */
public final class EncryptedFile {
	/**
         * Load encrypted XmlElement from a file
         * @param name The name of the file
         * @param key The encryption key
         * @return The decrypted XmlElement
         */
	public static XmlElement loadEncrypted(String name, byte[] key) {
		// Same storage path rule as elsewhere: empty falls back to the working directory.
		String path = Gdx.files.getLocalStoragePath();
		if(path.equals("")) {
			path = System.getProperty("user.dir");
		}

		File file = new File(path + "/" + name);

		// A missing file gives a new empty "exml" root instead of an error.
		if(!file.exists()) {
			//file does not exists, we return a default object
			return FastXMLReader.newRoot("exml");
		}

		//open fileinputstream
		FileInputStream in;
                String decrypted = null;
		try {
			in = new FileInputStream(file);
                        //create byte array
			final byte[] data = new byte[(int) file.length()];
			int l = 0;
                        int read = in.read();
			while (read != -1){
				// Reads one byte at a time until end of stream.
				data[l++] = (byte) read;
                                read = in.read();
			}
			// On any read error decrypted stays null and that null is passed to the parser.
			decrypted = Crypto.Decrypt(data, key);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//now create the element from decrypted data
		return FastXMLReader.parseString(decrypted);
	}

        /**
         * Save Encrypted XmlElement to a file
         * @param name The name of the file
         * @param xml The contents
         * @param key The encryption key
         */
	public static void saveEncrypted(String name, XmlElement xml, byte[] key) {
		String path = Gdx.files.getLocalStoragePath();
		if(path.equals("")) {
			path = System.getProperty("user.dir");
		}

		File file = new File(path + "/" + name);

		FileOutputStream out;
		try {
			// The file is overwritten fully; on failure the error is only printed and the caller
			// is not told.
			out = new FileOutputStream(file);
			// The whole document is encrypted as one block from its string form.
			out.write(Crypto.Encrypt(xml.toString(), key));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
