/*
 * Empty final class with no members.
 */
package fi.braretec.framework.graphics;

public final class GraphicsUtil {

}
