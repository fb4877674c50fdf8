/*
 * One selectable line in the settings popup: a label drawn at x 260, a hit box and the
 * OptionAction to run. The popup sets exactly one kind of marker per row (shipPriority,
 * attackPriority or the toggle fields) and updates its color every frame.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.TargetStrategy;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;

final class SettingsRow {
    public SettingsRow(TargetSettingsPopup paramTargetSettingsPopup,
            String paramString, OptionAction paramOptionAction, float paramX,
            float paramY) {
        owner = paramTargetSettingsPopup;
        label = paramString;
        action = paramOptionAction;
        // The box starts at x 223 and 24.5 below the row's y, with size 200 by 19; a row at 390
        // gets a box at y 365.5.
        hitBox = new Rectangle(223.0F, paramY - 9.5F - 15.0F, 200.0F, 19.0F);
        labelX = 260.0F;
        rowY = paramY;
        // A copy, so fading one row's color never changes bgColor or any other row.
        color = new Color(BattleStationScreen.bgColor);
    }

    public final void render(SpriteBatch paramSpriteBatch) {
        Fonts.defaultFont.setColor(this.color);
        Fonts.defaultFont.draw(paramSpriteBatch, this.label,
                this.labelX, this.rowY);
    }

    final TargetSettingsPopup owner;
    private final String label;
    final OptionAction action;
    final Rectangle hitBox;
    private final float labelX;
    private final float rowY;
    public final Color color;
    public TargetStrategy.ShipPriority shipPriority;
    public TargetStrategy.AttackPriority attackPriority;
    public boolean toggleValue;
    public boolean isToggle;
}
