/*
 * Empty final class with no declared fields, constructors or methods.
 */
package fi.braretec.framework.library;

public final class LibraryPlaceholder {}
