package fi.braretec.framework.store;

/**
 * Interface for getting labels of objects
 */
public interface Labeled {
	/**
	 * Get a label or tag of the Component
	 * @return The label
	 */
	String getLabel();
}
