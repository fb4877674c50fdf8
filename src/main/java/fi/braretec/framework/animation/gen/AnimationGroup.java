/*
 * Holds an ordered list of drawables and, once pack runs, merges runs of consecutive sprite frames
 * into PackedSprites batches. pack also sorts the rebuilt children into timed and transformable
 * lists, which update and applyTransform walk; draw and dispose walk the full child list in order.
 * render hands the whole group to the renderer.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.graphics.ViewportRenderer;

import java.util.Iterator;

/**
 * Child list is rebuilt by pack, which must run before update or applyTransform reach any child.
 */
public final class AnimationGroup extends AnimationBase {
   private Tinted owner;
   /**
    * Insertion order is draw order; pack rewrites this same array in place, so callers holding
    * getChildren see the packed list.
    */
   private final Array<Drawable> children;
   private float elapsed;
   /**
    * Filled only by pack, so update reaches no child until pack has run.
    */
   private final Array<Timed> timedChildren;
   private final Array<Transformable> transformables;

   public AnimationGroup() {
      super((byte)0);
      this.timedChildren = new Array();
      this.children = new Array();
      this.transformables = new Array();
   }

   @Override
   public final void add(Drawable drawable) {
      this.children.add(drawable);
   }

   // Packs runs of consecutive sprite frames into PackedSprites and
   // collects the timed and transformable children
   @Override
   public final void pack() {
      Array children;
      // An empty group is left alone, and its timed and transformable lists stay empty.
      if((children = this.children).size != 0) {
         Array run = new Array();
         Array pending = new Array();
         Iterator iterator = children.iterator();

         while(iterator.hasNext()) {
            Drawable drawable = (Drawable)iterator.next();
            pending.add(drawable);
         }

         // Children are first copied to pending so this array can be cleared and refilled as the
         // output.
         children.clear();
         Iterator pendingIterator = pending.iterator();
         Class runClass = null;
         boolean packable = false;

         while(pendingIterator.hasNext()) {
            Drawable drawable = (Drawable)pendingIterator.next();
            if(runClass == null) {
               runClass = drawable.getClass();
               run.add(drawable);
               // A run is consecutive children of one class, except that SpriteFrame and
               // PositionalFrame mix freely within one run.
               packable = runClass == SpriteFrame.class || runClass == PositionalFrame.class;
            } else {
               boolean sameRun = runClass == drawable.getClass();
               // For example, [SpriteFrame, PositionalFrame, AnimationGrid, SpriteFrame] becomes
               // [PackedSprites of 2, the grid, PackedSprites of 1].
               if(packable && (drawable.getClass() == SpriteFrame.class || drawable.getClass() == PositionalFrame.class)) {
                  sameRun = true;
               }

               if(sameRun) {
                  run.add(drawable);
               } else {
                  Iterator runIterator;
                  // A run ends at the first child of another kind: a packable run becomes one
                  // PackedSprites sized to the run, any other run is copied back one child at a
                  // time.
                  if(packable) {
                     PackedSprites packed = new PackedSprites(run.size);
                     runIterator = run.iterator();

                     while(runIterator.hasNext()) {
                        Drawable member = (Drawable)runIterator.next();
                        // PositionalFrame members go through this SpriteFrame cast too, and
                        // PackedSprites.add flags them as positional.
                        packed.add((SpriteFrame)member);
                     }

                     children.add(packed);
                  } else {
                     runIterator = run.iterator();

                     while(runIterator.hasNext()) {
                        Drawable member = (Drawable)runIterator.next();
                        children.add(member);
                     }
                  }

                  run.clear();
                  run.add(drawable);
                  runClass = drawable.getClass();
                  packable = runClass == SpriteFrame.class || runClass == PositionalFrame.class;
               }
            }
         }

         // The last run has no following child to close it, so it is flushed here in the same way.
         if(packable) {
            PackedSprites packed = new PackedSprites(run.size);
            Iterator runIterator = run.iterator();

            while(runIterator.hasNext()) {
               Drawable member = (Drawable)runIterator.next();
               packed.add((SpriteFrame)member);
            }

            children.add(packed);
         } else {
            Iterator runIterator = run.iterator();

            while(runIterator.hasNext()) {
               Drawable member = (Drawable)runIterator.next();
               children.add(member);
            }
         }

         // Entries are only appended, so calling pack again adds duplicates and those children
         // update and transform twice.
         Iterator childIterator = children.iterator();

         while(childIterator.hasNext()) {
            Drawable child = (Drawable)childIterator.next();
            if(child instanceof Timed) {
               this.timedChildren.add((Timed)child);
            }

            if(child instanceof Transformable) {
               this.transformables.add((Transformable)child);
            }
         }

      }
   }

   @Override
   public final void applyTransform(float dx, float dy, float scaleX, float scaleY, float rot) {
      // The group's own transform is applied before its children's.
      super.applyTransform(dx, dy, scaleX, scaleY, rot);
      Iterator iterator = this.transformables.iterator();

      while(iterator.hasNext()) {
         Transformable transformable = (Transformable)iterator.next();
         transformable.applyTransform(dx, dy, scaleX, scaleY, rot);
      }

   }

   @Override
   public final void update(float delta) {
      // Only children that are Timed after packing get updates; PackedSprites is Timed, so packed
      // frames advance through it.
      Iterator iterator = this.timedChildren.iterator();

      while(iterator.hasNext()) {
         Timed timed = (Timed)iterator.next();
         timed.update(delta);
      }

      this.elapsed += delta;
   }

   @Override
   public final void render(ViewportRenderer renderer) {
      // Drawing is left to the renderer, which receives the whole group.
      renderer.drawGroup(this);
   }

   public final Array<Drawable> getChildren() {
      return this.children;
   }

   @Override
   public final void draw(SpriteBatch batch) {
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         Drawable child;
         (child = (Drawable)iterator.next()).draw(batch);
      }

   }

   @Override
   public final void dispose() {
      // Every child is disposed in list order, including PackedSprites, whose dispose does
      // nothing.
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         Drawable child;
         (child = (Drawable)iterator.next()).dispose();
      }

   }

   @Override
   public final void add(Tinted owner) {
      this.owner = owner;
   }
}
