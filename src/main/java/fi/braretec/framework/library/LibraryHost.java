/*
 * Type of LibraryLoader.activeLibrary, which LibraryLoader.unload resets to null.
 */
package fi.braretec.framework.library;

public interface LibraryHost {
}
