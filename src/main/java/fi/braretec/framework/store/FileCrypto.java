package fi.braretec.framework.store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Crypto with the built-in key of the game's own store files.
 */
public final class FileCrypto {
	/**
	 * Changing this text makes every existing store file unreadable, and Decrypt then returns
	 * null.
	 */
	private static final byte[] KEY = "fi.braretec.framework.store".getBytes(StandardCharsets.UTF_8);

	public static byte[] Encrypt(final String text) throws IOException {
		return Crypto.Encrypt(text, KEY);
	}

	public static String Decrypt(final byte[] data) {
		return Crypto.Decrypt(data, KEY);
	}
}
