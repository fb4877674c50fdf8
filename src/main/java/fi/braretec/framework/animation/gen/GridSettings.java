package fi.braretec.framework.animation.gen;

/**
 * How a grid repeats its animation: one cell by default; a cell size of 0 means the animation's
 * own size.
 */
public final class GridSettings {
   protected FloatTrack columns = new FloatTrack("columns", 1.0F);
   protected FloatTrack rows = new FloatTrack("rows", 1.0F);
   /**
    * Zero is a marker meaning the animation's own size, not a cell width of zero.
    */
   protected FloatTrack cellWidth = new FloatTrack("cellWidth", 0.0F);
   protected FloatTrack cellHeight = new FloatTrack("cellHeight", 0.0F);
}
