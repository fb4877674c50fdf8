package fi.braretec.shared;

import java.nio.charset.StandardCharsets;

/**
 * Turns the bytes of a web-service value back into text.
 */
public final class StringCodec
{
	/**
	 * Always reads the bytes as UTF-8, whatever the platform's default charset.
	 */
	public static String decode(byte[] bytes)
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
