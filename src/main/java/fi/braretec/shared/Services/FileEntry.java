package fi.braretec.shared.Services;

/**
 * One record of the remote file list; version is the key the file is looked up by.
 */
final class FileEntry
{
	final String version;
	final String data;
	final String url;
	final String extra;

	FileEntry(String version, String data, String url, String extra)
	{
		this.version = version;
		this.data = data;
		this.url = url;
		this.extra = extra;
	}
}
