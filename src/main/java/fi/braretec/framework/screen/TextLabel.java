/*
 * A text item that queues one or two strings to a text renderer instead of drawing them itself.
 * Positions are worked out in refresh from the item bounds and offsets, with optional centring by
 * half the measured text width. The secondary text follows the primary text by its own offsets.
 * Labels sort by descending priority and ignore touch down, drag and up.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.library.TextSize;

/**
 * Text label item - displays text
 */
public class TextLabel
extends ExpandableItem
implements Comparable {
    // Primary text
    protected String text;
    protected float textX, textY;
    protected float textHalfWidth;  // Half of text width for centering
    protected float offsetX, offsetY;
    protected float lineHeight;
    protected boolean multiLine, centered;

    // Secondary text
    protected String secondText;
    protected float secondOffsetX, secondOffsetY, secondX, secondY;

    // Render state
    protected BitmapFont font;
    protected Color color4;
    public int priority;
    protected boolean hidden;

    @Override
    public int compareTo(Object obj) {
        TextLabel other = (TextLabel) obj;
        // Higher priority sorts first: priorities 5 and 2 compare as -1, so the label with 5 comes
        // before the one with 2. An object that is not a TextLabel fails the cast.
        if (this.priority > other.priority) {
            return -1;
        }
        else if (this.priority < other.priority) {
            return 1;
        }
        else {
            return 0;
        }
    }

    public TextLabel() {
        // This constructor leaves the label hidden, with no font and no text.
        hidden = true;
        color4 = new Color(Color.WHITE);
    }

    public TextLabel(float width, float height, BitmapFont font) {
        super(1.0f, 1.0f, true);
        // The font is set before setText because measuring the text reads it.
        this.font = font;
        this.color4 = new Color(Color.WHITE);
        this.setText("");
    }

    public final void resetOffset(float x, float y) {
        offsetX = 0F;
        offsetY = y;
    }

    public final void setText(String text) {
        this.text = text;
        // Only the half width is updated here; text positions change on the next refresh.
        textHalfWidth = (TextSize.measure(this.font, text).width / 2f);
    }

    @Override
    public void onTouchDown(float x, float y, int pointer, int button) {
        // Empty - text labels don't handle input
    }

    @Override
    public final void onDragged(float x, float y, int pointer) {
        // Empty - text labels don't handle drag
    }

    @Override
    public final void onTouchUp(float x, float y, int pointer, int button) {
        // Empty - text labels don't handle input
    }

    @Override
    protected final void onHidden() {
        // Queues exactly what render queues, guarded by the label's own hidden flag.
        if (!hidden) {
            if (multiLine) {
                textRenderer.queueWrappedText(text, textX, textY, lineHeight,
                        font, color4);
            } else {
                textRenderer.queueText(text, textX, textY, font, color4);
            }
            if (secondText != null) {
                textRenderer.queueText(secondText, secondX, secondY, font,
                        color4);
            }
        }
    }

    @Override
    protected void render(SpriteBatch batch) {
        if (!hidden) {
            // Multi-line text is wrapped using lineHeight, while the secondary text is always
            // queued as a single line.
            if (multiLine) {
                textRenderer.queueWrappedText(text, textX, textY, lineHeight,
                        font, color4);
            }
            else {
                textRenderer.queueText(text, textX, textY, font, color4);
            }
            if (secondText != null) {
                textRenderer.queueText(secondText, secondX, secondY, font,
                        color4);
            }
        }
    }

    @Override
    protected final void refresh() {
        // Example: bounds at (10, 20) with height 30, offsetX 5, a centred 40 wide text and
        // offsetY 0 give textX = -5 and textY = 50, the top edge of the bounds.
        textX = bounds.position.x + offsetX;
        if (centered) {
            textX -= textHalfWidth;
        }
        textY = bounds.position.y + bounds.height + offsetY;
        // The secondary text is placed relative to the final primary position, including any
        // centring.
        secondX = textX + secondOffsetX;
        secondY = textY + secondOffsetY;
    }
}
