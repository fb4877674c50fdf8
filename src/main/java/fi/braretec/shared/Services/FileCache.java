/*
 * Fetches file records from the service/files endpoint with the stored credentials and keeps them
 * in a map keyed by each record's first field. The constructor loads once, reload() replaces the
 * whole map, and getFile() answers lookups from it.
 */
package fi.braretec.shared.Services;

import fi.braretec.shared.ServiceClient;
import fi.braretec.shared.ServiceResponse;

import java.util.HashMap;
import java.util.Map;

public final class FileCache
{
	private final String userId;
	private final String secret;

	private final Map<String, FileEntry> entries;

	private long lastUpdate;

	public FileCache(String userId, String secret)
	{
		this.userId = userId;
		this.secret = secret;

		entries = new HashMap<String, FileEntry>();

		reload();
	}

	public final void reload()
	{
		ServiceResponse info = ServiceClient.request("service/files", "", userId, secret);

		// Set before the success check, so it marks the last fetch attempt, failed ones included.
		lastUpdate = System.currentTimeMillis();

		// A failed request leaves the cache empty rather than keeping the previous entries.
		entries.clear();
		
		if (info.success)
		{
			// Each ";" record is "key,url,data,extra"; fields beyond the fourth are ignored
			// and missing ones stay null.
			for (String s : info.body.split(";"))
			{
				String key = null;
				String url = null;
				String data = null;
				String extra = null;

				int i = 0;

				for (String s1 : s.split(","))
				{
					if (i == 0)
					{
						key = s1;
					}
					else
					{
						if (i == 1)
						{
							url = s1;
						}
						else
						{
							if (i == 2)
							{
								data = s1;
							}
							else
							{
								if (i == 3)
								{
									extra = s1;
								}
							}
						}
					}

					i++;
				}
				
				FileEntry entry = new FileEntry(key, data, url, extra);
				
				// A later record with the same key replaces the earlier one.
				entries.put(key, entry);
			}
		}
	}

	public final long getLastUpdate()
	{
		return lastUpdate;
	}

	public final String getFile(String path)
	{
		FileEntry entry = entries.get(path);

		if (entry == null)
		{
			return null;
		}

		return entry.url;
	}
}
