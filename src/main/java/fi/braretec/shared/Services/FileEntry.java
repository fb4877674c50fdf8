package fi.braretec.shared.Services;

/**
 * One record of the remote file list; key is the name the file is looked up by.
 */
final class FileEntry
{
	/**
	 * All fields are final, so an entry never changes once it is made.
	 */
	final String key;
	final String data;
	final String url;
	final String extra;

	FileEntry(String key, String data, String url, String extra)
	{
		this.key = key;
		this.data = data;
		this.url = url;
		this.extra = extra;
	}
}
