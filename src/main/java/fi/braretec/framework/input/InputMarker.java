/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package fi.braretec.framework.input;

public interface InputMarker
{

}
