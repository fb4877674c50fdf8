/*
 * Marks an object that receives per-frame update calls; it adds nothing to UpdateListener.
 */
package fi.braretec.framework.animation.gen;

import fi.braretec.framework.screen.UpdateListener;

public interface Timed extends UpdateListener {
}
