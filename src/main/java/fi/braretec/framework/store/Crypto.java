package fi.braretec.framework.store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text with a caller-given key of any length; the output is a random IV followed
 * by the cipher text.
 */
public final class Crypto {
	/**
	 * AES block size; CBC mode needs an IV of exactly this many bytes.
	 */
	private static final int IV_LENGTH = 16;
	/**
	 * A fresh IV on each call means the same text encrypts to different bytes every time.
	 */
	private static final SecureRandom random = new SecureRandom();

	public static byte[] Encrypt(final String text, final byte[] key) throws IOException {
		try {
			final byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			final byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
			// The layout is 16 IV bytes and then the cipher text; 5 bytes of text give 16 + 16 =
			// 32 bytes.
			final byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return out;
		} catch (final GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Returns null when the data is too short, was made with another key or is damaged.
	 */
	public static String Decrypt(final byte[] data, final byte[] key) {
		// Data shorter than this cannot even hold the IV.
		if (data == null || data.length < IV_LENGTH) {
			return null;
		}
		try {
			// The IV is read back from the first 16 bytes of the data.
			final Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (final GeneralSecurityException e) {
			// A wrong key usually shows up as a padding error, so it is reported as null rather
			// than thrown.
			return null;
		}
	}

	private static Cipher cipher(final int mode, final byte[] key, final byte[] iv) throws GeneralSecurityException {
		// Any key length works: the key is hashed with SHA-256 and the first 16 bytes are kept,
		// which gives AES-128.
		final byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
