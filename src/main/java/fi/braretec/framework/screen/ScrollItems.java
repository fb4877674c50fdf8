/*
 * Keeps a list's items in insertion order and places each new one next to the previous along the
 * mode's axis, growing totalLength as it goes. scrollPosition, dragPosition and touchPosition are
 * shared vectors that ScrollList and ScrollBar read and write. clampScrollOffset keeps
 * scrollPosition.y inside a range widened by the list's padding.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.collision.Rectangle;

import java.util.Iterator;

public final class ScrollItems implements Iterable<Sizeable> {
    public float centerStart;
    public float centerTarget;
    final Array<Sizeable> items;
    final ScrollList.FillStrategy fillStrategy;
    final ScrollList.Mode mode;
    final Vector2 anchorPosition;
    final Vector2 scrollPosition;
    final Vector2 dragPosition;
    final Vector2 touchPosition;
    /**
     * An int, so each float added is truncated: 0 plus spacing 10 plus height 50.5 stores 60.
     */
    int totalLength;
    float spacingX;
    float spacingY;
    float itemWidth;
    float itemHeight;
    private ScrollList scrollList;
    private final Vector2 origin;
    private final Rectangle bounds;
    /**
     * Reused by every call to getNextItemPosition, so callers must copy the result before calling
     * again.
     */
    private final Vector2 nextPosition;
    private float itemOffsetX;
    private float itemOffsetY;

    public ScrollItems(Vector2 origin, Rectangle bounds, ScrollList.Mode mode,
                       ScrollList.FillStrategy fillStrategy, ScrollList scrollList) {
        this.scrollList = scrollList;
        items = new Array<Sizeable>(true, 10, Sizeable.class);
        this.fillStrategy = fillStrategy;
        this.mode = mode;
        this.origin = origin;
        spacingX = 10f;
        spacingY = 10f;
        itemWidth = 50f;
        itemHeight = 50f;
        this.bounds = bounds;
        nextPosition = new Vector2();
        anchorPosition = new Vector2();
        scrollPosition = new Vector2();
        dragPosition = new Vector2();
        touchPosition = new Vector2();
    }

    /**
     * FromTop keeps y between -padding and max(0, totalLength + 2·padding), for example -10 to 320
     * for length 300 and padding 10. Other strategies use the mirrored range, from -(totalLength +
     * 2·padding) to padding.
     */
    public final void clampScrollOffset() {
        float limit = 0f;
        float maxScroll = totalLength + scrollList.padding * 2f;
        if (fillStrategy == ScrollList.FillStrategy.FromTop) {
            if (scrollPosition.y < -scrollList.padding) scrollPosition.y = -scrollList.padding;
            if (!(maxScroll < 0f)) limit = maxScroll;
            if (scrollPosition.y > limit) scrollPosition.y = limit;
        }
        else {
            if (scrollPosition.y > scrollList.padding) scrollPosition.y = scrollList.padding;
            if (-scrollPosition.y > maxScroll) scrollPosition.y = -maxScroll;
        }
    }

    public final void addItem(Sizeable sizeable) {
        // Index items.size makes the last item the previous one and leaves no current item, so the
        // default size is used.
        Vector2 position = getNextItemPosition(items.size);
        sizeable.setPosition(position.x, position.y);
        sizeable.setSize(itemWidth, itemHeight);
        items.add(sizeable);
    }

    @Override
    public final Iterator<Sizeable> iterator() {
        return new Array.ArrayIterator<Sizeable>(items);
    }

    public final void clear() {
        items.clear();
    }

    /**
     * Every call changes totalLength, so call resetLength before laying the items out again.
     */
    Vector2 getNextItemPosition(int index) {
        Sizeable previousItem;
        Sizeable currentItem;
        // A previous item exists only for 0 < index ≤ size, and a current item only for index <
        // size.
        if (items.size > 0 && items.size >= index && index > 0) {
            previousItem = items.get(index - 1);
        }
        else {
            previousItem = null;
        }
        if (index >= 0 && index < items.size) {
            currentItem = items.get(index);
        }
        else {
            currentItem = null;
        }
        Rectangle previousBounds = null;
        if (previousItem != null) {
            previousBounds = previousItem.getBounds();
        }
        float height = itemHeight;
        float width = itemWidth;

        // Items with their own dimensions use their bounds instead of the default item size.
        if (currentItem != null && (currentItem.isProportional() || currentItem.isAnimating())) {
            Rectangle bounds = currentItem.getBounds();
            height = bounds.height;
            width = bounds.width;

        }
        if (mode == ScrollList.Mode.Vertical) {
            nextPosition.x = origin.x + spacingX + itemOffsetX ;
            switch (fillStrategy) {
                // The default covers FromTop and any strategy other than FromBottom. The first
                // item sits at the top of bounds and lowers totalLength by the free height, so the
                // length counts overflow past the view: bounds 400, height 50 and spacing 10 start
                // at -350, and each later item adds 60.
                default:
                    if (previousBounds == null) {
                        nextPosition.y = origin.y + bounds.height - height  - spacingY + itemOffsetY + scrollPosition.y;
                        totalLength -= bounds.height - height;
                    } else {
                        nextPosition.y = previousBounds.position.y - height - spacingY;
                        totalLength += spacingY + height;
                    }

                    break;
                // The first item sits at the bottom and adds nothing to the length; later items
                // stack upward.
                case FromBottom:
                    if (previousBounds == null) {
                        nextPosition.y = origin.y + spacingY + itemOffsetY + scrollPosition.y;
                    } else {
                        nextPosition.y = previousBounds.position.y + height + spacingY;
                        totalLength += spacingY + height;
                    }

                    break;
            }
        }
        else {
            // Horizontal mode adds every width, the first item's included, before the strategy is
            // checked.
            totalLength += width;

            switch ( fillStrategy) {
                case FromLeft:
                    nextPosition.y = origin.y + spacingY + itemOffsetY;
                    if (previousBounds == null) {
                        // The first item's x includes its own width, unlike the first vertical
                        // position.
                        nextPosition.x = origin.x + spacingX + width + itemOffsetX + scrollPosition.x;
                    } else {

                        nextPosition.x = previousBounds.position.x + width + spacingX;
                    }
                    break;
                case FromRight:
                    System.out.println("Scrollist: " + "getNextItemPosition implement me");
                    break;
            }
        }
        return nextPosition;
    }

    public final void removeItem(Sizeable sizeable) {
        items.removeValue(sizeable, true);
    }

    /**
     * Existing items are resized but not moved.
     */
    public final void setItemSize(float width, float height) {
        itemWidth = width;
        itemHeight = height;
        for (Sizeable sizeable : items) {
            sizeable.setSize(width, height);
        }
    }

    public final void setSpacing(float baseX, float baseY) {
        spacingX = baseX;
        spacingY = baseY;
    }

    public final void resetLength() {
        totalLength = 0;
    }

    public final Sizeable getLastItem()
    {
        // Returns null when the list is empty.
        return items.size > 0 ? items.get(items.size - 1) : null;
    }

}
