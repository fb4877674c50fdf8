package fi.braretec.framework.animation.gen;

import fi.braretec.framework.store.StoreListener;

/**
 * An asset described by an "Fx" row of the game parameters.
 */
public interface GeneratedAsset extends StoreListener, EffectData {
}
