/*
 * Keeps one station slot: an optional item, its level and a money value, drawn as a tinted box
 * with an icon, labels and level bars at x,y. setItem copies the item, name and level from a
 * Weapon and derives the value through setLevelValue, which then resets the colors through
 * updateColor. In sell mode the value is a refund; otherwise it is the next upgrade cost, checked
 * against the profile's money. tweenColor eases currentColor toward targetColor on each call,
 * while setActiveColor and setInactiveColor snap it at once.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Intersector;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.library.TextSize;
import fi.braretec.utils.ZOrderCode;

final class FacilitySlot  {
	private final int index;
	private final boolean sellMode;
	public float x;
	public float y;
	int level;
	private String name;
	Item item;
	/**
	 * The weapon passed to setItem; upgrade writes each new level back to it.
	 */
	private Weapon itemRef;
	/**
	 * Stays null until setLevelValue runs, and drawLabels uses that null to show "+add" on an
	 * empty slot outside sell mode.
	 */
	private String text;
	/**
	 * The refund in sell mode, otherwise the cost shown for the next upgrade.
	 */
	int value;
	private float nameWidth;
	private Color currentColor;
	private Color targetColor;
	private final FrameAnimation background;
	final StationPopup popup;
	
	/**
	 * A new slot starts empty at level 1 under the name "Empty", and setItem fills it.
	 */
	public FacilitySlot(StationPopup pu, Item item, int index, boolean sellMode) {
		popup = pu;
		level = 1;
		name = "Empty";
		this.sellMode = sellMode;
		this.index = index;
		// nameWidth is measured from "Empty" here and again from the item name in setItem.
		background = Game.library.getAnimation("upgradeBox");
		
		nameWidth = TextSize.measure(Fonts.defaultFont, name).width / 2.0f;
		
		updateColor();
	}
	
	/**
	 * The target color depends on the mode, on whether an item is present and, outside sell mode,
	 * on whether value fits the money. It is then copied into currentColor, so the new color shows
	 * at once and is not tweened.
	 */
	final void updateColor() {
		
		if (sellMode) {
			if (item != null) {
				targetColor = new Color(Side.makeColor(175, 244, 55, 255));
			}
			else {
				targetColor = new Color(Side.makeColor(242, 63, 27, 255));
			}
		}
		else {
			// Money is rebuilt from the two profile fields with ZOrderCode.interleave, the same
			// form SellTab writes back.
			int money = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
			boolean enough = (value <= money);
			if (item == null) {
				targetColor = new Color(Side.makeColor(13, 129, 171, 255));
			}
			else {
				if (enough) {
					targetColor = new Color(Side.makeColor(175, 244, 55, 255));
				}
				else {
					targetColor = new Color(Side.makeColor(242, 63, 27, 255));
				}
			}
		}
		
		// currentColor gets its own copy, so tweenColor and the snap methods can change it without
		// touching targetColor.
		currentColor = new Color(targetColor);
	}
	
	/**
	 * Only switches the target to the unaffordable color and never switches it back. currentColor
	 * is left for tweenColor to move.
	 */
	public void checkBudget() {
		int money = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
		boolean enough = (value <= money);
		if (!enough) {
			targetColor = new Color(Side.makeColor(242, 63, 27, 255));
		}
	}
	
	public void setItem(Weapon item) {
		this.itemRef = item;
		if (item.getItem() != null) {
			this.item = item.getItem();			
			this.name = this.item.toString();
			this.nameWidth = TextSize.measure(Fonts.defaultFont, this.name).width / 2.0f;
			// level still holds the slot's earlier value here. The second call, after the level is
			// read from the weapon, recomputes value and text for the weapon's own level.
			setLevelValue(this.item.getUpgradeCost(level));
			this.level = item.getLevel();
			setLevelValue(this.item.getUpgradeCost(level));			
		}		
	}
	
	/**
	 * In sell mode val is ignored: the refund is half the price plus half of each upgrade cost
	 * below the current level, truncated. With price 100, cost(1) 40, cost(2) 60 and level 3, that
	 * gives 50+20+30 = 100. Outside sell mode value is val, and the text reads "MAX" from level 10
	 * up.
	 */
	private void setLevelValue(int val) {
		if (sellMode) {
			float sum = item.getPrice() / 2.0f;
			for (int i = 1; i < level; i++) {
				sum += item.getUpgradeCost(i) / 2.0f;
			}
			value = (int)(sum);
			text = Integer.toString(value);
		}
		else {
			value = val; 
			text = Integer.toString(value);
			if (level >= 10) {
				text = "MAX";
			}
		}		
		updateColor();
	}
	
	/**
	 * Each channel moves by factor times the remaining gap. With factor 0.5, a channel going from
	 * 0 to 1 reads 0.5, 0.75, 0.875; factor 1 snaps it.
	 */
	public void tweenColor(float factor) {
		currentColor.r += (targetColor.r - currentColor.r) * factor;
		currentColor.g += (targetColor.g - currentColor.g) * factor;
		currentColor.b += (targetColor.b - currentColor.b) * factor;
		currentColor.a += (targetColor.a - currentColor.a) * factor;		
	}
	
	/**
	 * Does nothing on an empty slot or at level 10. Money in the profile is not touched here.
	 */
	public void upgrade() {
		if (item != null) {
			if (!(level >= 10)) {
				level++;
				setLevelValue(item.getUpgradeCost(level));
				if (itemRef != null) itemRef.setLevel(level);
				setActiveColor();
			}
		}
	}
	
	public void draw(SpriteBatch batch) {
		batch.setColor(currentColor);
		background.draw(0, x + 3, y-28, batch);
		// Resetting the tint to white keeps the icon and later sprites untinted.
		batch.setColor(1, 1, 1, 1);
		
		if (item != null) {
			if (!sellMode) {
				item.getIcon().draw(0, x + 10, y - 25, batch);
			}
		}
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y= y;		
	}

	public void drawLabels(SpriteBatch batch) {
		Fonts.defaultFont.setColor(StationPopup.titleColor);
		Fonts.defaultFont.draw(batch, name, x - nameWidth, y + 30);
		
			Fonts.defaultFont.setColor(StationPopup.valueColor);
			if (text != null) {
				if (sellMode) {
					Fonts.defaultFont.draw(batch, "Sell", x - 15, y);
					Fonts.defaultFont.draw(batch, "for", x - 15, y - 22);
					Fonts.defaultFont.draw(batch, text, x - 15, y - 45);
				}
				else {
					Fonts.defaultFont.draw(batch, text, x - 15, y - 45);
				}	
			}
			else {
				// An empty slot in sell mode shows only its name.
				if (!sellMode) {
					Fonts.defaultFont.draw(batch, "+add", x - 30, y - 45);
				}								
			}			
	}

	/**
	 * Draws ten bars stacked upward 6 units apart, from y-72 to y-18. Bars above the level are
	 * black: at level 3, bars 1 to 3 use barColor and bars 4 to 10 are black.
	 */
	public void drawLevelBars(ShapeRenderer renderer) {
		if (item != null) {
			for (int i = 1; i <= 10; i++) {
				Color l = StationPopup.barColor;
				if (i > level) {
					l = Color.BLACK;
				}
				renderer.appendRect(x - 40, y - 78 + (6*i), 10, 4, l);
			}			
		}
	}

	public boolean hitTest(float x, float y) {
		return Intersector.containsPointInBox(x, y, this.x - 52, this.y - 88, 115, 120);
	}

	/**
	 * Copies the channels instead of replacing the object, so targetColor stays as it was and
	 * tweenColor can bring the color back.
	 */
	public void setInactiveColor() {
		currentColor.r = Color.BLACK.r;
		currentColor.g = Color.BLACK.g;
		currentColor.b = Color.BLACK.b;
		currentColor.a = Color.BLACK.a;		
	}

	public void setActiveColor() {
		currentColor.r = Color.WHITE.r;
		currentColor.g = Color.WHITE.g;
		currentColor.b = Color.WHITE.b;
		currentColor.a = Color.WHITE.a;
	}
	
	public int getIndex() {
		return index;
	}
}
