/*
 * A marker type that Game holds only through weak references.
 */
package fi.braretec.framework;

public interface StateListener {
}
