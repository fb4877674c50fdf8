/*
 * Implements a clickable dropdown panel. handle() toggles it open: it registers the box as an
 * input processor on the current non-transitioning screen and, on first open, builds a ScrollList
 * of DropDownItem rows from items. While open, pointer and key input go to that list, and a touch
 * outside both the list and the box closes it. A chosen row sets selectedItem, and updateText then
 * recomputes the label and its pixel position. draw renders the frame, arrow and label, plus the
 * list while open.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.input.BaseInput;
import fi.braretec.framework.input.InputListener;
import fi.braretec.framework.library.TextSize;

/**
 * Dropdownbox screen item.
 * 
 */
public final class DropDownBox extends PanelScreen implements InputListener, ItemListener {
	/**
	 * Open animation.
	 */
	public FrameAnimation openAnimation;
	/**
	 * Maximum height of the list in units.
	 */
	public int maxListHeight;
	/**
	 * Height of one item in the list in units.
	 */
	public int itemHeight;
	/**
	 * Color of hovered item in the list.
	 */
	public Color hoverColor;
	
	/**
	 * Color of not hovered item in the list.
	 */
	public Color normalColor;
	
	/**
	 * Built on the first open and reused afterwards, so it keeps the rows made from items at that
	 * time.
	 */
	private ScrollList scrollList;
	/**
	 * Set by handle() and cleared by close(); gates input forwarding, list updates and list
	 * drawing.
	 */
	private boolean open;
	/**
	 * Whichever runs first creates it: updateText creates a ToStringFormatter, handle() an
	 * ObjectToStringFormatter.
	 */
	private TextFormatter textFormatter;
	private Array<Object> items;
	/**
	 * When true, hovering alone makes activeTarget choose the overlay frame.
	 */
	public boolean autoOpen;	
	/**
	 * Package-private so DropDownItem can assign the chosen row before calling updateText.
	 */
	Object selectedItem;
	/**
	 * Alternate frame drawn in place of frame while the box is active; when null, frame is always
	 * used.
	 */
	private PatchFrame overlay;
	private String displayText;
	/**
	 * Style for the list.
	 */
	public Border listStyle;
	/**
	 * Content alignment.
	 */
	public ContentAlign contentAlign;
	/**
	 * Closed animation.
	 */
	public FrameAnimation closedAnimation;
	/**
	 * Content alignment offset horizontally.
	 */
	public float contentOffsetX;
	/**
	 * Content alignment offset vertically.
	 */
	public float contentOffsetY;
	/**
	 * width of the list in units.
	 */
	public float listWidth;
	/**
	 * Height of one row of the list in units.
	 */
	public float listHeight;
	/**
	 * Pixel size of one unit; every unit-based field is multiplied by it.
	 */
	public float unitSize;
	
	/**
	 * Cached pixel positions so draw does no layout; setPosition sets the arrow and updateText
	 * sets the text.
	 */
	protected float arrowX;
	protected float arrowY, textX, textY;
	
	/**
	 * Horizontal text indent (multiplier to unit size)
	 */
	public int textIndentX;
	/**
	 * Vertical text indent (multiplier to unit size)
	 */
	public int textIndentY;
	public TextAlignment textAlignment;
	
	public BitmapFont font;
	
	/**
	 * Color of text.
	 */
	public Color textColor;
	/**
	 * Color of text when hover.
	 */
	public Color highlightTextColor;
	public Color backgroundColor;
	public Color openBackgroundColor;
	public Color arrowColor;
	public Color openArrowColor;
	
	/**
	 * Keeps the previous text when nothing is selected, and uses an empty string if there is none.
	 * Horizontally, Left starts half the frame width left of anchorX and Right half the width
	 * right of it, then the indent is added. After that, Center shifts back by half the text width
	 * and Right by the full width. Example: anchorX 100, frame width 80, unitSize 8, indent 1 and
	 * text width 30 give 68 for Left and 93 for Center.
	 */
	final void updateText() {
		if (selectedItem != null) {
			if (textFormatter == null)
				textFormatter = new ToStringFormatter(this);
			if (textFormatter != null)
				displayText = textFormatter.format(selectedItem);
		}
		if (displayText == null)
			displayText = "";
		
		TextSize size = TextSize.measure(font, displayText);
		
		float x = anchorX;
		if (textAlignment == TextAlignment.Left)
			x -= getFrameWidth() / 2;
		else if (textAlignment == TextAlignment.Right)
			x += getFrameWidth() / 2;
		x = x + textIndentX * unitSize;
		switch (textAlignment) {
		case Center:
			x = x -size.width / 2;
			break;
		case Right:
			x = x - size.width;
		default:
			break;
		}
		
		textX = x;
		textY = anchorY + textIndentY * unitSize;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The arrow is rounded to whole pixels and placed at the frame's centre, left or right
		// edge, plus the content offset; if contentAlign matches none of these, the previous
		// arrowX stays.
		arrowY = MathUtils.round((y + contentOffsetY * unitSize));
		if (contentAlign == ContentAlign.Center)
			arrowX = MathUtils.round(x + contentOffsetX * unitSize);
		else if (contentAlign == ContentAlign.Left)
			arrowX = MathUtils.round(x - getFrameWidth() / 2 + contentOffsetX * unitSize);
		else if (contentAlign == ContentAlign.Right)
			arrowX = MathUtils.round(x + getFrameWidth() / 2 + contentOffsetX * unitSize);
		
		if (overlay != null)
			overlay.setOffset((int)x, (int)y);
		// Text layout measures with the font, so it waits until one is set.
		if (font != null) {
			updateText();
		}
	}

	@Override
	public void setPanelSize(float width, float height) {
		super.setPanelSize(width, height);
		if (overlay != null)
			overlay.setSize((int) width, (int) height);
	}

	@Override
	public void onMove(int screenX, int screenY) {
		if (open)
			scrollList.onMove(screenX, screenY);
	}

	@Override
	public void onKeyDown(int keycode) {
		// Keys reach the list only while the mouse pointer is over it.
		if (open)
			if (scrollList.isTouchInArea(BaseInput.mouseX, BaseInput.mouseY))
				scrollList.onKeyDown(keycode);
	}

	@Override
	public void onTouchDown(float x, float y, int pointer, int button) {
		if (open) {
			// The list sees the touch first, so a row can select and close itself. Only a touch
			// outside both the list and the box's current frame closes the box here.
			scrollList.onTouchDown(x, y, pointer, button);
			if (scrollList.isTouchInArea(x, y) == false && activeTarget().containsPoint(x, y) == false)
				close ();
		}
	}

	@Override
	public void onDragged(float x, float y, int pointer) {
		if (open)
			scrollList.onDragged(x, y, pointer);
	}

	@Override
	public void onTouchUp(float x, float y, int pointer, int button) {
		if (open)
			scrollList.onTouchUp(x, y, pointer, button);
	}
	
	/**
	 * Must reach the same screen that handle() reached, so the processor removed is the one that
	 * was added. The walk goes down through transitioning screens at most 11 times, then uses
	 * whichever screen it has reached.
	 */
	final void close () {
		int counter = 10;
		Screen screen = Game.getInstance().getScreen();
		while (screen.isInTransition()) {
			screen = screen.getUnderlyingScreen();
			if (--counter < 0)
				break;
		}
		screen.removeInputProcessor(this);
		open = false;
	}

	@Override
	public void handle() {
		// A second call while open acts as a toggle and closes the box.
		if (open) {
			close ();
			return;
		}
		
		open = true;
		int counter = 10;
		Screen screen = Game.getInstance().getScreen();
		while (screen.isInTransition()) {
			screen = screen.getUnderlyingScreen();
			if (--counter < 0)
				break;
		}
		screen.addInputProcessor(this);
		
		// One row height in pixels; it also sets the list's top gap and placement.
		float spacing = listHeight * unitSize;
		// The list is built once, and only when listStyle is set.
		if (scrollList == null && listStyle != null) {
			listStyle.draw(getX(), getY());
			
			float maxListHeight = this.maxListHeight * unitSize;
			float itemHeight = this.itemHeight * unitSize;
			float listWidth = this.listWidth * unitSize;
			// List height is capped. With spacing 16, three items need 48 pixels, which is under a
			// cap of maxListHeight 10 times unitSize 8 = 80.
			listStyle.primaryFrame.setSize((int) listWidth,
					(int) Math.min(items.size * spacing, maxListHeight));
			ScrollListBuilder builder = new ScrollListBuilder(listStyle, false);
			
			builder.setItemHeight(itemHeight);
			builder.setItemWidth(listWidth - textIndentX * unitSize);
			builder.enableAuto(true);
			
			builder.setHeaderHeight(0);
			builder.setTopGap(spacing / 4);
			builder.setSpacingY(2);
			builder.setSpacingX(textIndentX * unitSize);
			builder.enablePadding(true, 6);
			
			scrollList = builder.build();
			
			if (textFormatter == null)
				textFormatter = new ObjectToStringFormatter(this);
			
			// A sample string's height is used to centre each row vertically within itemHeight.
			TextSize size = TextSize.measure(font, "te");
			float yOffset = (itemHeight - size.height) / 2;
			
			for (Object o : items) {
				DropDownItem item = new DropDownItem(font, this, o);
				item.hoverColor = hoverColor;
				item.normalColor = normalColor;
				item.setText(textFormatter.format(o));
				item.resetOffset(0, -yOffset);
				scrollList.addItem(item);
				item.refreshColor();
			}
		}
		
		// Places the list below the box. With getY() 200, view height 48 and spacing 16, listY is
		// 144, the style is centred at 168 and the list starts at 146.
		float listY = getY() - listStyle.primaryFrame.getViewHeight() - spacing / 2;
		listStyle.draw(getX(), listStyle.primaryFrame.getViewHeight() / 2 + listY);
		scrollList.setPosition(getX() - scrollList.getWidth() / 2, listY + spacing / 8);
		
		// Runs 100 list updates at a 0.016 step, 1.6 seconds in all, before the list is first
		// drawn.
		for (int i = 0; i < 100; i++)
			scrollList.update(0.016f);
	}
	
	private PatchFrame activeTarget() {
		if (overlay == null)
			return frame;
		// The overlay is chosen while the box is active or open, or, with autoOpen, while it is
		// hovered.
		boolean active = isActive() | open;
		if (autoOpen)
			active = active | isHovered();
		if (active)
			return overlay;
		else
			return frame;
	}

	@Override
	public void draw(float x, float y, SpriteBatch batch) {
		// Animations load on the first draw.
		if (loaded == false)
			loadAnimation ();
		
		// Hover or open picks the open colours for background and arrow, while the text highlight
		// follows hover alone.
		boolean active = isHovered();
		active = active | open;
		
		if (active)
			batch.setColor(openBackgroundColor);
		else
			batch.setColor(backgroundColor);
		activeTarget().draw(batch);
		
		FrameAnimation sprite = closedAnimation;
		if (open)
			sprite = openAnimation;
		if (sprite != null) {
			if (active)
				batch.setColor(openArrowColor);
			else
				batch.setColor(arrowColor);
			sprite.draw(0, arrowX, arrowY, scaleX, scaleY, 0, batch);
		}
		if (isHovered())
			font.setColor(highlightTextColor);
		else
			font.setColor(textColor);
		font.draw(batch, displayText, textX, textY);
		
		if (open) {
			// The two list frames are tinted with border and fill colour, each only when its
			// enabled flag is set.
			if (listStyle.leftEnabled && listStyle.primaryFrame != null) {
				batch.setColor(listStyle.borderColor);
				listStyle.primaryFrame.draw(batch);
			}
			if (listStyle.rightEnabled && listStyle.secondaryFrame != null) {
				batch.setColor(listStyle.fillColor);
				listStyle.secondaryFrame.draw(batch);
			}
			scrollList.draw(batch);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The list advances only while the box is open.
		if (open)
			scrollList.update(delta);
	}
}
