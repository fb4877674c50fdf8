/*
 * Runnable with no extra members; Audio.listener has this type and the worker runs it at the start
 * of each pass.
 */
package fi.braretec.framework.library;

public interface AudioThread extends Runnable {
}
