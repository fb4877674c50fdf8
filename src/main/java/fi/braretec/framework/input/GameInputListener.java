/*
 * Adds no methods to InputListener; BaseInput's listener field has this type and, when non-null,
 * takes events ahead of the game's current input.
 */
package fi.braretec.framework.input;

public interface GameInputListener extends InputListener
{
}
