/*
 * Loads settings from the service/settings endpoint into a concurrent map. Each ";"-separated
 * record holds a key, a type and a hex-encoded value, which is turned into bytes and then into
 * text through StringCodec. The constructor loads once and reload() replaces the contents. Because
 * the map is cleared before it is refilled, a concurrent reader can see it empty or partly filled
 * during a reload.
 */
package fi.braretec.shared.Services;

import fi.braretec.shared.ServiceClient;
import fi.braretec.shared.ServiceResponse;
import fi.braretec.shared.StringCodec;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsCache
{
	private final String userId;
	private final String secret;

	private final ConcurrentHashMap<String, SettingEntry> settings;

	private long lastLoaded;

	public SettingsCache(String userId, String secret)
	{
		this.userId = userId;
		this.secret = secret;

		settings = new ConcurrentHashMap<String, SettingEntry>();

		reload();
	}

	public final void reload()
	{
		ServiceResponse response = ServiceClient.request("service/settings", "", userId, secret);

		settings.clear();
		
		if (response.success)
		{
			for (String s : response.body.split(";"))
			{
				// Each record needs at least three fields; fewer throw
				// ArrayIndexOutOfBoundsException.
				String[] split = s.split(",");

				String key = split[0];
				String type = split[1];
				String value = split[2];

				// The value is hex encoded, two characters per byte
				ByteArrayOutputStream output = new ByteArrayOutputStream(value.length() / 2);

				final int len = value.length();

				StringBuilder bit = new StringBuilder();

				final char[] data = value.toCharArray();

				// For example, "4869" gives the bytes 0x48 and 0x69. An odd-length value throws at
				// data[i + 1].
				for (int i = 0; i < len; i += 2)
				{
					char upper = data[i];
					char lower = data[i + 1];

					bit.append(upper);
					bit.append(lower);

					output.write(Integer.parseInt(bit.toString(), 16));
					// Removes the two hex characters so the builder holds exactly one pair on each
					// pass.
					bit.delete(0, "a1".length());
				}

				value = StringCodec.decode(output.toByteArray());

				SettingEntry entry = new SettingEntry(type, value);

				settings.put(key, entry);
			}
		}
		
		// Set after parsing, so it marks the last refill, including one from a failed request.
		lastLoaded = System.currentTimeMillis();
	}

	public final Set<Map.Entry<String, SettingEntry>> getEntries()
	{
		// A live view of the map, so it reflects later reloads.
		return settings.entrySet();
	}

	public final Object get(String key)
	{
		SettingEntry entry = settings.get(key);

		if (entry == null)
		{
			return null;
		}

		return entry.value;
	}

	/**
	 * A missing key or a non-string value yields the default.
	 */
	public final boolean getBoolean(String key, boolean defaultValue)
	{
		boolean returnValue = defaultValue;

		try
		{
			String value = (String)get(key);

			if (value == null)
			{
				returnValue = defaultValue;
			}
			else
			{
				// Any text other than "true", ignoring case, gives false.
				returnValue = Boolean.parseBoolean(value);
			}
		}
		catch (Exception e)
		{

		}

		return returnValue;
	}
}
