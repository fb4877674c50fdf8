package fi.braretec.framework.store;

/**
 * Empty placeholder class
 */
public final class Placeholder {
	
}
