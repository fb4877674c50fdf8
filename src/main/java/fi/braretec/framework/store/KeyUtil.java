/*
 * Returns the decoded key, or the literal "null" if decoding throws.
 */
package fi.braretec.framework.store;

/**
 * Key utility class
 */
public final class KeyUtil {
	public static String loadKey() {
		String key = "null";
		try{key = EncodedText.decode(EncodedText.encodedFourth);} catch(Exception e){}
		return key;
	}
}
