/*
 * Marker interface with no methods, used as the type of tint owners.
 */
package fi.braretec.framework.animation.gen;

public interface Tinted {
}
