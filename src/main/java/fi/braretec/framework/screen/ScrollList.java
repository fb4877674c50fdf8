/*
 * Lays out a clipped, scrolling list of sizeable items, optionally grouping them into split panes
 * or containers, and turns finger drags, key presses and a scroll bar into scroll movement. Input
 * handlers record the press point and latest touch point in vectors owned by ScrollItems; update
 * eases a drag velocity from them, lets it coast with friction once the finger lifts, stops it at
 * the list ends and adds it to the scroll position. Each update then resizes and re-places every
 * item and updates items and the scroll bar. draw clips items to the view rectangle with a scissor
 * test and draws the scroll bar unclipped.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.collision.Intersector;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.input.BaseInput;
import fi.braretec.framework.input.PcInput;

import java.util.Iterator;

public final class ScrollList implements ScreenInput, Iterable<Sizeable> {
   private int splitCount;
   /**
    * True while a finger drag drives the velocity; false lets update coast the velocity with
    * friction.
    */
   boolean dragged;
   /**
    * When set, the next update adds the drag velocity to the scroll position, clamps it and clears
    * the flag.
    */
   private boolean snapPending;
   private boolean scalingEnabled;
   private float minScale;
   private float timeSinceUpdate;
   private Sizeable pressedItem;
   /**
    * True from a touch-down until the finger strays more than 20 units; only then do items receive
    * touch-up.
    */
   private boolean tapPending;
   /**
    * The view and touch rectangles are placed at these start points plus the offset passed to
    * setPosition.
    */
   private float viewStartX;
   private float viewStartY;
   private float baseX;
   private float baseY;
   float padding;
   private float margin;
   private float horizontalOffset;
   private float verticalOffset;
   /**
    * Set by key scrolling and cleared by a drag; while set, coasting decays faster as elapsed
    * grows.
    */
   private boolean overscrolling;
   float elapsed;
   private ScrollBar scrollBar;
   private ExpandableItem.SplitMode splitMode;
   private final Rectangle touchBounds;
   private final Rectangle viewBounds;
   /**
    * Handed to itemList at construction, so offsets written by setPosition are seen there.
    */
   private final Vector2 scrollOffset;
   ScrollItems itemList;
   private float sensitivity;
   private boolean draggable;
   private boolean cursorEnabled;
   private float stepMultiplier;
   private float scrollSpeed;
   /**
    * Press point, scaled by sensitivity like the touch positions it is compared with.
    */
   private float pressX;
   private float pressY;

   /**
    * Default constructor.
    * 
    * @param viewBounds Bounding rectangle defining the visible area
    * @param touchBounds Bounding rectangle outlining the touch area
    * @param mode Mode to use
    * @param strategy Start filling strategy to use
    */
   public ScrollList(Rectangle viewBounds, Rectangle touchBounds, ScrollList.Mode mode,
         ScrollList.FillStrategy strategy) {
      this.touchBounds = touchBounds;
      this.viewBounds = viewBounds;
      this.scrollOffset = new Vector2();
      // The list passes itself, its view rectangle and the offset vector to ScrollItems, which
      // computes item positions.
      this.itemList = new ScrollItems(this.scrollOffset, this.viewBounds, mode, strategy, this);
      this.sensitivity = 1.0F;
      this.draggable = true;
      this.cursorEnabled = true;
      this.stepMultiplier = 1.0F;
      // Added to the item list's total length after each layout pass in update.
      this.scrollSpeed = 15.0F * Settings.scale;
   }

   /**
    * Adds an item to the list.
    * 
    * @param item GUI item to add
    */
   public final void addItem(Sizeable item) {
      if (this.splitMode == null) {
         this.itemList.addItem(item);
      } else {
         Sizeable current = this.itemList.getLastItem();
         // A count of 2 groups items in pairs with SplitPane; any other count uses a
         // SplitContainer of that size. A new group is opened only when the last one refuses the
         // child.
         if (this.splitCount == 2) {
            if (current instanceof SplitPane && ((SplitPane) current).addChild(item)) {
               return;
            }
            SplitPane container = new SplitPane(this.splitMode);
            container.addChild(item);
            this.itemList.addItem(container);
         } else {
            if (current instanceof SplitContainer && ((SplitContainer) current).addChild(item)) {
               return;
            }
            SplitContainer group = new SplitContainer(this.splitMode, this.splitCount);
            group.addChild(item);
            this.itemList.addItem(group);
         }
      }

      // An item added inside the view is marked visible at once; draw recomputes visibility every
      // frame.
      Rectangle bounds = item.getBounds();
      if (Intersector.overlapsRects(this.viewBounds, bounds)) {
         item.setVisible(true);
      }

   }

   public final void draw(SpriteBatch batch) {
      // The batch is ended first so sprites queued earlier are flushed without the scissor, then
      // begun again under it.
      batch.end();
      Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
      // The scissor rectangle is the view rectangle shifted by the touch offset in Settings and
      // converted to screen pixels through BaseInput.
      Gdx.gl.glScissor((int) BaseInput.toScreenX(this.viewBounds.position.x - Settings.touchX),
            (int) BaseInput.toScreenY(this.viewBounds.position.y - Settings.touchY),
            (int) BaseInput.toScreenX(this.viewBounds.width),
            (int) BaseInput.toScreenY(this.viewBounds.height));
      batch.begin();

      Iterator<Sizeable> iterator = this.itemList.iterator();
      while (iterator.hasNext()) {
         Sizeable item = iterator.next();
         Rectangle bounds = item.getBounds();
         // Items outside the view are marked invisible and skipped; the scissor trims those only
         // partly inside.
         if (Intersector.overlapsRects(this.viewBounds, bounds)) {
            item.setVisible(true);
            item.draw(batch);
         } else {
            item.setVisible(false);
         }
      }
      // Queued text and sprites must be flushed while the scissor test is still on, otherwise they
      // would draw unclipped.
      ExpandableItem.textRenderer.flush(batch);
      batch.end();

      Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
      batch.begin();
      // Drawn after clipping ends, so the scroll bar may lie outside the view rectangle.
      if (this.scrollBar != null) {
         this.scrollBar.draw(batch);
      }

   }

   public final ScrollItems getItems() {
      return this.itemList;
   }

   public final float getCenterX() {
      return this.viewBounds.position.x + this.viewBounds.width / 2.0F;
   }

   public final float getCenterY() {
      return this.viewBounds.position.y + this.viewBounds.height / 2.0F;
   }

   public final boolean contains(float x, float y) {
      return Intersector.containsPoint(this.viewBounds, x, y);
   }

   @Override
   public final Iterator<Sizeable> iterator() {
      return this.itemList.iterator();
   }

   public final void setPosition(float x, float y) {
      this.scrollOffset.x = x;
      this.scrollOffset.y = y;
      this.viewBounds.position.x = this.viewStartX + x;
      this.viewBounds.position.y = this.viewStartY + y;
      Rectangle touch = this.touchBounds;
      touch.position.x = this.baseX + x;
      touch.position.y = this.baseY + y;
      // The scroll bar lays itself out again from the list's moved rectangles.
      if (this.scrollBar != null) {
         this.scrollBar.layout();
      }

   }

   public final Sizeable removeItem(Sizeable item) {
      // In split mode the item is looked up inside each group first; a hit empties its slot and
      // normalizeGroups closes the gap. Items not found in any group fall through to a plain
      // removal.
      if (this.splitMode != null) {
         Iterator<Sizeable> iterator = this.itemList.iterator();

         while (iterator.hasNext()) {
            Sizeable splitChild = iterator.next();
            if (splitChild instanceof SplitPane) {
               SplitPane pane = (SplitPane) splitChild;
               if (pane.getFirst() == item) {
                  pane.setFirst(null);
                  this.normalizeGroups();
                  return item;
               }

               if (pane.getSecond() == item) {
                  pane.setSecond(null);
                  this.normalizeGroups();
                  return item;
               }
            } else if (splitChild instanceof SplitContainer
                  && ((SplitContainer) splitChild).removeChild(item)) {
               this.normalizeGroups();
               return item;
            }
         }
      }

      this.itemList.removeItem(item);
      return item;
   }

   /**
    * Compacts split groups so items fill slots from the front, making at most one change per pass
    * and rescanning until a pass changes nothing. For panes [A,_] [B,C]: pass one moves B into the
    * free second slot, giving [A,B] [_,C]; pass two shifts C forward, giving [A,B] [C,_]; pass
    * three changes nothing and the loop stops.
    */
   private void normalizeGroups() {
      boolean changed;
      // Caps the loop at 1001 passes.
      int sanityCounter = 1000;

      do {
         Iterator<Sizeable> iterator = this.itemList.iterator();
         SplitPane pane = null;
         SplitContainer container = null;
         changed = false;

         while (iterator.hasNext()) {
            Sizeable item = iterator.next();
            if (item instanceof SplitPane) {
               SplitPane splitPane = (SplitPane) item;
               if (splitPane.getFirst() == null && splitPane.getSecond() == null) {
                  // Each change breaks out of the scan, and the outer loop rescans from the start.
                  iterator.remove();
                  changed = true;
                  break;
               }

               if (splitPane.getFirst() == null && splitPane.getSecond() != null) {
                  splitPane.setFirst(splitPane.getSecond());
                  splitPane.setSecond(null);
                  changed = true;
                  break;
               }

               // A pane only fills the free second slot of the last earlier pane that needed no
               // change; containers are tracked separately from panes.
               if (splitPane.getFirst() != null && pane != null && pane.getSecond() == null) {
                  pane.setSecond(splitPane.getFirst());
                  splitPane.setFirst(null);
                  changed = true;
                  break;
               }

               pane = splitPane;
            } else if (item instanceof SplitContainer) {
               SplitContainer group = (SplitContainer) item;
               if (group.getChildren().size == 0) {
                  iterator.remove();
                  changed = true;
                  break;
               }

               // A non-full earlier container takes the first child of the next container, one
               // child per pass.
               if (container != null && !container.isFull()) {
                  container.addChild(group.getChildren().removeIndex(0));
                  changed = true;
                  break;
               }

               container = group;
            }
         }

         --sanityCounter;
      } while (sanityCounter >= 0 && changed);

   }

   public final void resetOffset(float x, float y) {
      this.viewStartX = 0.0F;
      this.viewStartY = 0.0F;
   }

   /**
    * Sets padding surrounding the list.
    * 
    * @param value New padding to use (pixels)
    */
   public final void setPadding(float value) {
      this.padding = value;
   }

   /**
    * Disables edge scaling for this list and resets the minimum scaling factor. The arguments are
    * ignored.
    * 
    * @param enable Ignored
    * @param minimum Ignored
    */
   public final void setScaling(boolean enable, float minimum) {
      this.scalingEnabled = false;
      this.minScale = 0.95F;
   }

   /**
    * Sets the size of the items.
    */
   public final void setItemSize(float width, float height) {
      this.itemList.setItemSize(width, height);
   }

   /**
    * Sets the spacing between screen items.
    * 
    * @param spacingX Horizontal spacing (pixels)
    * @param spacingY Vertical spacing (pixels)
    */
   public final void setSpacing(float spacingX, float spacingY) {
      this.itemList.setSpacing(spacingX, spacingY);
   }

   public final void setSensitivity(float value) {
      this.sensitivity = value;
   }

   /**
    * Pass to inner objects and handle behaviour.
    */
   @Override
   public final void onTouchDown(float x, float y, int pointer, int keycode) {
      Iterator<Sizeable> iterator;
      // While the scroll bar is being dragged it owns the gesture, and the list ignores the press.
      if (this.scrollBar != null) {
         this.scrollBar.onTouchDown(x, y, pointer, keycode);
         if (this.scrollBar.isDragging()) {
            return;
         }
      }

      if (this.isInsideTouchArea(x, y)) {
         iterator = this.itemList.iterator();

         while (iterator.hasNext()) {
            Sizeable item = iterator.next();
            // A ScrollableItem that reports handling the press ends dispatch, and no drag or tap
            // starts; other items all receive the press.
            if (item instanceof ScrollableItem) {
               if (((ScrollableItem) item).handleTouchDown(x, y, pointer, keycode)) {
                  return;
               }
            } else {
               item.onTouchDown(x, y, pointer, keycode);
            }
         }

         // Marks the press as a possible tap; onDragged clears this once the finger is more than
         // 20 units from where it went down.
         this.tapPending = true;
         this.pressX = this.sensitivity * x;
         this.pressY = this.sensitivity * y;
         // Anchor and touch start at the press point and the velocity at zero, so the drag begins
         // from rest.
         if (this.draggable) {
            this.itemList.anchorPosition.x = this.sensitivity * x;
            this.itemList.anchorPosition.y = this.sensitivity * y;
            this.itemList.touchPosition.x = this.sensitivity * x;
            this.itemList.touchPosition.y = this.sensitivity * y;
            this.itemList.dragPosition.x = 0.0F;
            this.itemList.dragPosition.y = 0.0F;
            this.dragged = true;
            return;
         }
      }

   }

   @Override
   public final void onDragged(float x, float y, int pointer) {
      Iterator<Sizeable> iterator;
      if (this.scrollBar != null) {
         this.scrollBar.onDragged(x, y, pointer);
         if (this.scrollBar.isDragging()) {
            return;
         }
      }

      if (this.isInsideTouchArea(x, y)) {
         iterator = this.itemList.iterator();

         while (iterator.hasNext()) {
            Sizeable item = iterator.next();
            if (item instanceof ScrollableItem) {
               if (((ScrollableItem) item).handleDragged(x, y, pointer)) {
                  return;
               }
            } else {
               item.onDragged(x, y, pointer);
            }
         }

         if (!this.draggable) {
            return;
         }

         // A finger drag ends key-driven overscroll.
         this.overscrolling = false;
         this.pressedItem = null;
         // Starts drag tracking when the finger enters the touch area after pressing outside it.
         if (!this.dragged) {
            this.itemList.anchorPosition.x = this.sensitivity * x;
            this.itemList.anchorPosition.y = this.sensitivity * y;
            this.itemList.dragPosition.x = 0.0F;
            this.itemList.dragPosition.y = 0.0F;
            this.dragged = true;
         }

         if (this.tapPending) {
            // Distance is measured from the touch position stored by the previous event, which is
            // updated just below.
            float deltaY = this.itemList.touchPosition.y - this.pressY;
            float deltaX = this.itemList.touchPosition.x - this.pressX;
            // Movement over 20 scaled units on either axis from the press (for example press 100
            // and position 125) turns the gesture into a drag, so items are not sent a touch-up.
            if (Math.abs(deltaY) > 20.0F) {
               this.tapPending = false;
            }

            if (Math.abs(deltaX) > 20.0F) {
               this.tapPending = false;
            }
         }

         this.itemList.touchPosition.x = this.sensitivity * x;
         this.itemList.touchPosition.y = this.sensitivity * y;
         return;
      }

      // Moving out of the touch area ends the drag, so update starts coasting.
      this.dragged = false;
   }

   private boolean isInsideTouchArea(float x, float y) {
      return Intersector.containsPoint(this.touchBounds, x, y);
   }

   public final boolean isTouchInArea(float x, float y) {
      return this.isInsideTouchArea(x, y);
   }

   @Override
   public final void onTouchUp(float x, float y, int pointer, int button) {
      if (this.scrollBar != null) {
         // The scroll bar gets every release, inside the list or not.
         this.scrollBar.onTouchUp(x, y, pointer, button);
      }

      if (this.isInsideTouchArea(x, y)) {
         if (this.draggable) {
            this.pressedItem = null;
         }

         // Items receive a touch-up only for taps; a release after a drag is not passed on.
         if (this.tapPending) {
            Iterator<Sizeable> iterator = this.itemList.iterator();

            while (iterator.hasNext()) {
               Sizeable item = iterator.next();
               item.onTouchUp(x, y, pointer, button);
            }
         }

         if (this.draggable) {
            this.dragged = false;
         }

      }
   }

   /**
    * Updates the state of this item.
    * 
    * @param delta Time passed since last frame
    */
   public final void update(float delta) {
      // Capping delta at 0.032 keeps the easing factor 30 * delta at most 0.96, so anchor and
      // velocity never overshoot their targets after a long frame.
      if (delta > 0.032F) {
         delta = 0.032F;
      }

      Vector2 drag = this.itemList.dragPosition;
      Vector2 anchor = this.itemList.anchorPosition;
      Vector2 touch = this.itemList.touchPosition;
      this.elapsed += delta;

      float friction;
      if (this.dragged) {
         // While dragging, velocity eases toward 0.3 times the gap between touch and anchor.
         // Example: touch 100, anchor 60 gives target 12; with delta 0.016 the factor is 0.48, so
         // velocity goes from 0 to 5.76.
         friction = (touch.x - anchor.x) * 0.3F;
         drag.x += (friction - drag.x) * delta * 30.0F;
         friction = (touch.y - anchor.y) * 0.3F;
         drag.y += (friction - drag.y) * delta * 30.0F;
      } else {
         // When coasting, velocity is multiplied by 1 - 1.5 * delta each update, about 0.976 at
         // delta 0.016, kept within 0.7 to 0.99.
         friction = 1.0F - 1.5F * delta;
         if (friction > 1.0F) {
            friction = 0.99F;
         } else if (friction < 0.7F) {
            friction = 0.7F;
         }

         if (this.overscrolling) {
            // After a key scroll the decay strengthens over time: one second after the key, the
            // friction is divided by 1.5.
            friction /= 1.0F + this.elapsed / 2.0F;
         }

         drag.x *= friction;
         drag.y *= friction;
      }

      // Velocity is limited to 200 units per update on each axis.
      if (drag.x > 200.0F) {
         drag.x = 200.0F;
      }

      if (drag.x < -200.0F) {
         drag.x = -200.0F;
      }

      if (drag.y > 200.0F) {
         drag.y = 200.0F;
      }

      if (drag.y < -200.0F) {
         drag.y = -200.0F;
      }

      // The anchor trails the touch point, so the drag target shrinks toward zero once the finger
      // stops moving.
      anchor.x += (touch.x - anchor.x) * delta * 30.0F;
      anchor.y += (touch.y - anchor.y) * delta * 30.0F;

      Rectangle edgeBounds;
      // Scrolling is applied only when snapPending is set. It is set while the end item's edge
      // point lies outside the view; when the vertical edge has come inside, velocity toward it is
      // zeroed. An edge point inside the view clears the flag. Velocities within 0.1 leave the
      // flag as it was, for example set by a key press.
      if (this.itemList.mode == ScrollList.Mode.Vertical) {
         if (drag.y > 0.1F) {
            if (this.itemList.items.size != 0) {
               // With FromTop filling the last item is the lower end of the list, otherwise the
               // first.
               if (this.itemList.fillStrategy == ScrollList.FillStrategy.FromTop) {
                  edgeBounds = this.itemList.items.get(this.itemList.items.size - 1).getBounds();
               } else {
                  edgeBounds = this.itemList.items.get(0).getBounds();
               }

               // Bottom edge of the end item, with spacing and padding; above the view's bottom
               // means the list has run past its end.
               float edgeY = edgeBounds.position.y - this.itemList.spacingY - this.padding;
               float x = edgeBounds.position.x;
               if (edgeY - this.viewBounds.position.y > 0.0F) {
                  if (drag.y > 0.0F) {
                     drag.y = 0.0F;
                  }

                  this.snapPending = true;
               } else if (!Intersector.containsPoint(this.viewBounds, x, edgeY)) {
                  this.snapPending = true;
               } else {
                  this.snapPending = false;
               }
            } else {
               this.snapPending = false;
            }
         } else if (drag.y < -0.1F) {
            if (this.itemList.items.size != 0) {
               if (this.itemList.fillStrategy == ScrollList.FillStrategy.FromTop) {
                  edgeBounds = this.itemList.items.get(0).getBounds();
               } else {
                  edgeBounds = this.itemList.items.get(this.itemList.items.size - 1).getBounds();
               }

               // Top edge of the end item, with spacing and padding; below the view's top means
               // the list has run past its end.
               float edgeY = edgeBounds.position.y + edgeBounds.height + this.itemList.spacingY + this.padding;
               float x = edgeBounds.position.x;
               if (edgeY - (this.viewBounds.position.y + this.viewBounds.height) < 0.0F) {
                  if (drag.y < 0.0F) {
                     drag.y = 0.0F;
                  }

                  this.snapPending = true;
               } else if (!Intersector.containsPoint(this.viewBounds, x, edgeY)) {
                  this.snapPending = true;
               } else {
                  this.snapPending = false;
               }
            } else {
               this.snapPending = false;
            }
         }
      } else if (drag.x > 0.1F) {
         if (this.itemList.items.size != 0) {
            // FromLeft makes the first item the end checked for a positive velocity and the last
            // item the end checked for a negative one.
            if (this.itemList.fillStrategy == ScrollList.FillStrategy.FromLeft) {
               edgeBounds = this.itemList.items.get(0).getBounds();
            } else {
               edgeBounds = this.itemList.items.get(this.itemList.items.size - 1).getBounds();
            }

            float edgeY = edgeBounds.position.y;
            float edgeX = edgeBounds.position.x - this.padding;
            if (edgeX - this.viewBounds.position.x < 0.0F) {
               if (drag.x < 0.0F) {
                  drag.x = 0.0F;
               }

               this.snapPending = true;
            } else if (!Intersector.containsPoint(this.viewBounds, edgeX, edgeY)) {
               this.snapPending = true;
            } else {
               this.snapPending = false;
            }
         } else {
            this.snapPending = false;
         }
      } else if (drag.x < -0.1F) {
         if (this.itemList.items.size != 0) {
            if (this.itemList.fillStrategy == ScrollList.FillStrategy.FromLeft) {
               edgeBounds = this.itemList.items.get(this.itemList.items.size - 1).getBounds();
            } else {
               edgeBounds = this.itemList.items.get(0).getBounds();
            }

            float edgeY = edgeBounds.position.y;
            float x = edgeBounds.position.x;
            float edgeX = x + edgeBounds.width + this.itemList.spacingX + this.padding;
            if (edgeX - (this.viewBounds.position.x + this.viewBounds.width) > 0.0F) {
               if (drag.x > 0.0F) {
                  drag.x = 0.0F;
               }

               this.snapPending = true;
            } else if (!Intersector.containsPoint(this.viewBounds, edgeX, edgeY)) {
               this.snapPending = true;
            } else {
               this.snapPending = false;
            }
         } else {
            this.snapPending = false;
         }
      }

      if (this.pressedItem != null) {
         friction = 3.0F * delta;
         float offset;
         if (this.itemList.mode == ScrollList.Mode.Vertical) {
            offset = this.viewBounds.position.y + this.viewBounds.height / 2.0F - this.itemList.spacingY
                  + this.verticalOffset - this.pressedItem.getY();
            this.itemList.centerStart = this.itemList.scrollPosition.y;
            this.itemList.centerTarget = offset + this.itemList.centerStart;
         } else {
            offset = this.viewBounds.position.x + this.viewBounds.width / 2.0F + this.itemList.spacingX
                  + this.horizontalOffset - this.pressedItem.getX();
            this.itemList.centerStart = this.itemList.scrollPosition.x;
            this.itemList.centerTarget = offset + this.itemList.centerStart;
         }

         if (this.itemList.mode == ScrollList.Mode.Vertical) {
            offset = friction * (this.itemList.centerTarget - this.itemList.scrollPosition.y);
            if (Math.abs(offset) > 0.1F) {
               this.itemList.scrollPosition.y += offset;
            } else {
               this.itemList.scrollPosition.y = this.itemList.centerTarget;
            }
         } else {
            offset = friction * (this.itemList.centerTarget - this.itemList.scrollPosition.x);
            if (Math.abs(offset) > 0.1F) {
               this.itemList.scrollPosition.x += offset;
            } else {
               this.itemList.scrollPosition.x = this.itemList.centerTarget;
            }
         }
      }

      // Adds the velocity once, then clamps the scroll offset to the list's range; the next edge
      // check decides whether to set the flag again.
      if (this.snapPending) {
         this.itemList.scrollPosition.x += this.itemList.dragPosition.x;
         this.itemList.scrollPosition.y += this.itemList.dragPosition.y;
         this.snapPending = false;
         this.itemList.clampScrollOffset();
      }

      this.timeSinceUpdate += delta;
      // Item sizes are refreshed only after more than 0.0251 seconds have gathered, about every
      // second frame at 60 frames per second.
      if (this.timeSinceUpdate > 0.0251F) {
         this.timeSinceUpdate = 0.0F;
         float viewTop = this.viewBounds.position.y + this.viewBounds.height;
         float viewBottom = this.viewBounds.position.y;
         float viewRight = this.viewBounds.position.x + this.viewBounds.width;
         float viewLeft = this.viewBounds.position.x;
         float sx = this.itemList.itemWidth;
         float sy = this.itemList.itemHeight;
         Iterator<Sizeable> iterator = this.itemList.iterator();

         while (iterator.hasNext()) {
            Sizeable item = iterator.next();
            Rectangle itemBounds = item.getBounds();
            if (this.itemList.mode == ScrollList.Mode.Vertical) {
               boolean shrink = false;
               float itemEnd = itemBounds.position.y + itemBounds.height;
               float itemStart = itemBounds.position.y;
               float overflow = this.margin + (itemEnd - viewTop);
               float factor = 1.0F - (1.0F - (itemBounds.height - overflow) / overflow)
                     * (1.0F - this.minScale);
               if (overflow > itemBounds.height / 2.0F) {
                  if (factor < 1.0F) {
                     shrink = true;
                  }
               } else {
                  float underflow = viewBottom - itemStart + this.margin;
                  if (underflow > itemBounds.height / 2.0F) {
                     factor = 1.0F - (1.0F - (itemBounds.height - underflow) / underflow) * (1.0F - this.minScale);
                     if (factor < 1.0F) {
                        shrink = true;
                     }
                  }
               }

               if (shrink && this.scalingEnabled) {
                  if (factor < this.minScale) {
                     factor = this.minScale;
                  }

                  float scaledWidth = sx * factor;
                  float scaledHeight = sy * factor;
                  item.setSize(scaledWidth, scaledHeight);
                  item.setScale(factor);
               } else if (item.isPersistent()) {
                  float w = item.getWidth();
                  float h = item.getHeight();
                  if (w != sx || h != sy || item.isUpdating()) {
                     item.setSize(sx, sy);
                     item.setScale(1.0F);
                  }
               } else {
                  item.setSize(sx, sy);
                  item.setScale(1.0F);
               }
            } else {
               boolean shrink = false;
               float itemEnd = itemBounds.position.x + itemBounds.width;
               float itemStart = itemBounds.position.x;
               float overflow = this.margin + (itemEnd - viewRight);
               float factor = 1.0F - (1.0F - (itemBounds.width - overflow) / overflow)
                     * (1.0F - this.minScale);
               if (overflow > itemBounds.width / 2.0F) {
                  if (factor < 1.0F) {
                     shrink = true;
                  }
               } else {
                  float underflow = viewLeft - itemStart + this.margin;
                  if (underflow > itemBounds.width / 2.0F) {
                     factor = 1.0F - (1.0F - (itemBounds.width - underflow) / underflow) * (1.0F - this.minScale);
                     if (factor < 1.0F) {
                        shrink = true;
                     }
                  }
               }

               if (shrink && this.scalingEnabled) {
                  if (factor < this.minScale) {
                     factor = this.minScale;
                  }

                  float scaledWidth = sx * factor;
                  float scaledHeight = sy * factor;
                  item.setSize(scaledWidth, scaledHeight);
                  item.setScale(factor);
               } else {
                  item.setScale(1.0F);
                  item.setSize(sx, sy);
               }
            }
         }
      }

      // Layout is rebuilt every frame. Each item is placed from the list's position sequence,
      // after the accumulated length is reset.
      this.itemList.resetLength();

      for (int i = 0; i < this.itemList.items.size; ++i) {
         Sizeable item = this.itemList.items.get(i);
         Vector2 position = this.itemList.getNextItemPosition(i);
         item.setPosition(position.x, position.y);
      }

      this.itemList.totalLength += scrollSpeed;
      Iterator<Sizeable> update = this.itemList.iterator();

      // Items update after placement, so they see this update's positions.
      while (update.hasNext()) {
         Sizeable s = update.next();
         s.update(delta);
      }

      if (this.scrollBar != null) {
         this.scrollBar.updateAppearance();
      }

   }

   @Override
   public final void onMove(int x, int y) {
      if (this.scrollBar != null) {
         this.scrollBar.onMove(x, y);
      }

      // The cursor becomes OnListItem only when the pointer is inside the list and over an item,
      // and it is changed only while the pointer is inside the list.
      if (this.cursorEnabled) {
         boolean insideList = this.isInsideTouchArea(x, y);
         PcInput.StandardCursor cursor = PcInput.StandardCursor.Normal;
         Iterator<Sizeable> iterator = this.itemList.iterator();

         while (iterator.hasNext()) {
            Sizeable item = iterator.next();
            // Every item gets the move even with the pointer outside the list; an ExpandableItem
            // is also told whether the pointer is inside.
            if (item instanceof ExpandableItem) {
               ((ExpandableItem) item).setInsideList(insideList);
            }

            item.onMove(x, y);
            if (insideList && Intersector.containsPoint(item.getBounds(), x, y)) {
               cursor = PcInput.StandardCursor.OnListItem;
            }
         }

         if (insideList) {
            Game.getInstance().updateCursor(cursor);
         }
      }
   }

   @Override
   public final void onKeyDown(int keycode) {
      Array<Sizeable> items = this.itemList.items;
      Iterator<Sizeable> iterator = items.iterator();

      while (iterator.hasNext()) {
         Sizeable item = iterator.next();
         // A ScrollableItem that handles the key stops dispatch and no scroll follows; other items
         // all get the key.
         if (!(item instanceof ScrollableItem)) {
            item.onKeyDown(keycode);
         } else if (((ScrollableItem) item).handleKeyPress(keycode)) {
            return;
         }
      }

      // Key scrolling starts a fresh overscroll: elapsed is reset below so coasting decay starts
      // mild, and snapPending makes the next update apply the step.
      this.pressedItem = null;
      this.overscrolling = true;
      this.snapPending = true;
      float scroll;
      if (this.itemList.mode == ScrollList.Mode.Vertical) {
         // The step is a fifth of half an item plus two spacings, times stepMultiplier; it is
         // multiplied by keycode and added to half the previous velocity. Example: height 100,
         // spacing 10 and multiplier 1 give (50 + 20) / 5 = 14.
         scroll = (this.itemList.itemHeight / 2.0F + this.itemList.spacingY * 2.0F) / 5.0F
               * this.stepMultiplier;
         this.itemList.dragPosition.y = scroll * keycode + this.itemList.dragPosition.y / 2.0F;
      } else {
         scroll = (this.itemList.itemWidth / 2.0F + this.itemList.spacingX * 2.0F) / 5.0F
               * this.stepMultiplier;
         this.itemList.dragPosition.x = scroll * keycode + this.itemList.dragPosition.x / 2.0F;
      }

      this.elapsed = 0.0F;
   }

   public final float getWidth() {
      return this.viewBounds.width;
   }

   public final float getHeight() {
      return this.viewBounds.height;
   }

   public final ScrollBar enableScrollBar(ScrollBarTexture texture, float sizePercent,
         Screen screen, boolean disableDragging) {
      // Replaces any earlier scroll bar; with disableDragging the list stops scrolling from finger
      // drags.
      this.scrollBar = new ScrollBar(this);
      this.scrollBar.show(texture, sizePercent, screen);
      if (disableDragging) {
         this.draggable = false;
      }

      return this.scrollBar;
   }

   public final ScrollBar getScrollBar() {
      return this.scrollBar;
   }

   public final void setSplitMode(int count, ExpandableItem.SplitMode splitMode) {
      // A count of 0 turns grouping off; groups already built are not rebuilt.
      if (count == 0) {
         this.splitMode = null;
         this.splitCount = 0;
      } else {
         this.splitMode = splitMode;
         this.splitCount = count;
      }

   }

   /**
    * Called by the scroll bar when it takes over scrolling: ends the list's own drag.
    */
   final void setDragged(boolean dragging) {
      this.dragged = dragging;
   }

   /**
    * Called by the scroll bar after it sets the scroll position: sets the drag offset, so no
    * coasting moves the list on.
    */
   final void setDragOffset(float offset) {
      this.itemList.dragPosition.x = offset;
      this.itemList.dragPosition.y = offset;
   }

   public enum Mode {
      Vertical, Horizontal
   }

   /**
    * Picks which end of the item array update treats as each edge of the list.
    */
   public enum FillStrategy {
      FromTop, FromBottom, FromLeft, FromRight
   }
}
