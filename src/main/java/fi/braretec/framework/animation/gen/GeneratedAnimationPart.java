package fi.braretec.framework.animation.gen;

/**
 * Type shared with the compiled generated components; ComponentLoader registers it.
 */
public interface GeneratedAnimationPart {
}
