/*
 * Empty class with no members, state or behaviour.
 */
package fi.braretec.framework.graphics;

public class GraphicsMarker {

}
