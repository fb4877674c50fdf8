package fi.braretec.utils;

/**
 * XML parsing listener.
 *
 */
public interface XmlElementListener
{
	/**
	 * Called when an element at the watched depth has been closed.
	 * @param element
	 */
	public void onElement(XmlElement element);
}
