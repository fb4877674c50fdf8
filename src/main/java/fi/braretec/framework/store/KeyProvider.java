package fi.braretec.framework.store;

/**
 * Provides a key.
 */
public interface KeyProvider {
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	String getKey();
}
