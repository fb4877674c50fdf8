package fi.braretec.framework.animation.gen;

/**
 * The effect a bone channel names ("fx"): an asset of the game parameters' "Fx" rows.
 */
public interface EffectData {
}
