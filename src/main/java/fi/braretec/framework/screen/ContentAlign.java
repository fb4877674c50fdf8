/*
 * Horizontal alignment choices for content: left, centered or right.
 */
package fi.braretec.framework.screen;

public enum ContentAlign
{
	Left,
	Center,
	Right
}
