/*
 * A single text row in the dropdown's list. It recolours itself on hover and, when touched, writes
 * its object into the owning DropDownBox, refreshes the box's label and closes the box.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

final class DropDownItem extends TextLabel {								
	private boolean hovered;
	Color normalColor;
	Color hoverColor;
			
	private DropDownBox owner;
	private Object item;
	
	public DropDownItem(BitmapFont font, DropDownBox owner, Object item) {
		super(1f, 1f, font);

		this.owner = owner;
		this.item = item;
	}

	@Override
	protected final void render(SpriteBatch batch) {			
		super.render(batch);
	}
	
	@Override
	public final void onMove(int screenX, int screenY) {
		super.onMove(screenX, screenY);
		// Hover state is stored so refreshColor, also called by DropDownBox right after adding the
		// row, can reapply it.
		hovered = bounds.contains(screenX,  screenY);
			
		refreshColor();
	}
	
	/**
	 * Copies the hover or normal colour into the inherited color4; both colours must be set before
	 * this runs.
	 */
	final void refreshColor() {
		if (hovered)
			color4.set(hoverColor);
		else
			color4.set(normalColor);
	}
	
	@Override
	public final void onTouchDown(float screenX, float screenY, int pointer, int button) {
		super.onTouchDown(screenX, screenY, pointer, button);
		
		// Selection depends on the row's own bounds, so a touch elsewhere in the list selects
		// nothing from this row.
		if (bounds.contains(screenX, screenY)) {
			owner.selectedItem = item;
			owner.updateText();
			owner.close ();
		}
	}
}
