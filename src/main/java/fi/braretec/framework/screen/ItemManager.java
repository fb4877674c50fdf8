/*
 * Keeps a set of screen items and routes drawing, per-frame updates and touch input to them. A
 * touch-down makes the first unlocked item under the point the pressed item and starts its
 * animation. A touch-up reverses every item's animation; if the release lands on the pressed item,
 * that item is marked hovered and the pressed flag stays set until clearPressed. On the next
 * update a hovered item is reset, or reversed when the static gate refuses to start.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.input.InputListener;

import java.util.Iterator;

public final class ItemManager implements InputListener {
   public static int lastPointer;
   /**
    * Shared by all managers; when it is null, or canStart returns true, update resets a hovered
    * item instead of reversing it.
    */
   private static UpdateGate stateChecker;
   private ScreenItem pressedItem;
   /**
    * Set by a touch-down on an item and kept after a release on that same item; cleared by
    * clearPressed, a missed release or the next touch-down.
    */
   private boolean pressed;
   /**
    * Unordered libGDX array, so removing an item swaps the last one into the gap and changes
    * hit-test and draw order.
    */
   private final Array<ScreenItem> items = new Array<>(false, 5, ScreenItem.class);

   public final void addItem(ScreenItem item) {
      // Identity check, so only the same instance counts as a duplicate; null is ignored.
      if (item != null && !this.items.contains(item, true)) {
         this.items.add(item);
      }

   }

   public final void resetItems() {
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         item.unload();
         item.setHovered(false);
         item.startReverse();
      }

   }

   public final void drawItems(SpriteBatch batch) {
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         if (item.visible) {
            // An item that is not loaded is loaded instead of drawn, so it first appears on a
            // later frame; invisible items are neither drawn nor loaded.
            if (item.isLoaded()) {
               item.draw(0.0F, 0.0F, batch);
            } else {
               item.loadAnimation();
            }
         }
      }

   }

   public final Array<ScreenItem> getItems() {
      return this.items;
   }

   public final void updateItems() {
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         item.loadAnimation();
      }
   }

   public final void removeItem(ScreenItem item) {
      if (this.items.contains(item, true)) {
         this.items.removeValue(item, true);
      }

   }

   @Override
   public final void onTouchDown(float x, float y, int pointer, int button) {
      // A new press drops the previous pressed item even if this touch misses every item.
      this.pressedItem = null;
      this.pressed = false;
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         // Only the first matching item in array order takes the press, so overlapping items
         // shadow later ones.
         if (!item.isLocked() && item.touch(x, y)) {
            item.startAnimating();
            this.pressedItem = item;
            this.pressed = true;
            lastPointer = button;
            break;
         }
      }

   }

   @Override
   public final void onDragged(float x, float y, int pointer) {
   }

   /**
    * Event that is called when the user has moved the mouse cursor to a new location.
    * 
    * @param x New x location
    * @param y New y location
    */
   @Override
   public final void onMove(int x, int y) {
   }

   /**
    * Event that is called when user has released pressed button.
    */
   @Override
   public final void onTouchUp(float x, float y, int pointer, int keyCode) {
      boolean released = false;
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         item.startReverse();
         // The release counts only when it lands on the same item that took the press.
         if (item.touch(x, y) && item == this.pressedItem) {
            released = true;
         }
      }

      if (this.pressedItem != null && released) {
         this.pressedItem.setHovered(true);
         this.pressedItem = null;
         this.pressed = true;
      } else {
         this.pressedItem = null;
         this.pressed = false;
      }
   }

   public final void clearPressed() {
      this.pressed = false;
   }

   /**
    * Event that is called when user has pressed a key.
    */
   @Override
   public final void onKeyDown(int keycode) {
   }

   public final void update(float delta) {
      Iterator<ScreenItem> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScreenItem item = iterator.next();
         item.update(delta);
         // Hovered is set only by a completed click, so this branch runs once per click.
         if (item.isHovered()) {
            item.setHovered(false);
            if (stateChecker != null && !stateChecker.canStart()) {
               item.startReverse();
            } else {
               item.reset();
            }
         }
      }

      // The action fires on every update between touch-down and touch-up, because onTouchUp clears
      // pressedItem.
      if (this.pressedItem != null && this.pressedItem.action != null) {
         this.pressedItem.action.fire();
      }

   }
}
