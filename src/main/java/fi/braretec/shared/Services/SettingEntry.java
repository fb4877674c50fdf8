package fi.braretec.shared.Services;

/**
 * One remote setting: the type name the service gives and the decoded text value.
 */
public final class SettingEntry
{
	public final String type;
	/**
	 * The decoded text, not the raw form the service sent.
	 */
	public final String value;

	public SettingEntry(String type, String value)
	{
		this.type = type;
		this.value = value;
	}
}
