/*
 * Lets the player set one weapon's targeting: its attack priority, its ship priority and, for a
 * hangar, autolaunch. The constructor builds one SettingsRow per enum value and per autolaunch
 * state, each with an OptionAction that writes into the strategy or the hangar flag. A touch
 * inside a row's box runs that row's action. On each update, the rows that match the current
 * settings are set to white and every row then fades toward bgColor, while drawContent puts an
 * arrow beside each current choice.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;

/**
 * Popup screen for changing item settings
 */
public final class TargetSettingsPopup extends BasePopup {
    // keep track of widgets
    private final Array<SettingsRow> rows;
    // animation for arrows
    private final FrameAnimation arrowAnimation;
    // weapon for which settings are configured
    private final Weapon item;
    // strategy of the current weapon
    final TargetStrategy strategy;
    /**
     * The name and half its width are measured once, so drawContent can center the name on x 240.
     */
    private final String itemName;
    private final float itemNameHalfWidth;

    public TargetSettingsPopup(BattleStationScreen game, Weapon item) {
        super(game, new Rectangle(50.0F, 140.0F, 380.0F, 600.0F),
                BasePopup.backgroundColor);
        this.item = item;
        itemName = item.getItem().toString();
        itemNameHalfWidth = (TextSize.measure(Fonts.defaultFont, itemName).width / 2);
        arrowAnimation = Game.library.getAnimation("arrow");
        // The actions write into this object; updateContent reads item.getStrategy() again on each
        // update.
        strategy = item.getStrategy();
        rows = new Array<SettingsRow>();
        AttackPriority[] priorities = AttackPriority.values();
        // add attack priority selectors
        for (int i = 0; i < priorities.length; i++) {
            AttackPriority attackPriority = priorities[i];
            AttackPriorityAction action = new AttackPriorityAction(this,
                    attackPriority);
            // Attack rows step down 25 from y 390, so the third value (i = 2) sits at 340.
            SettingsRow row = new SettingsRow(this,
                    attackPriority.toString(), action, 260f,
                    390 - i * 25);
            row.attackPriority = attackPriority;
            rows.add(row);
        }
        // add ship priority selectors
        ShipPriority[] shipPriorities = ShipPriority.values();
        for (int i = 0; i < shipPriorities.length; i++) {
            ShipPriority shipPriority = shipPriorities[i];
            ShipPriorityAction action = new ShipPriorityAction(this,
                    shipPriority);
            SettingsRow row = new SettingsRow(this,
                    shipPriority.toString(), action, 260f,
                     550 - i * 25);
            row.shipPriority = shipPriority;
            rows.add(row);
        }
        // add hangar autolaunch on/off settings if needed
        if (item.getItem() == Item.Hangar) {
            for (int i = 0; i < 2; i++) {
                // i = 0 gives On (true) and i = 1 gives Off (false).
                boolean launchOn = (i != 1);
                HangarWeapon hangarWeapon = (HangarWeapon) item;
                SettingsRow row = new SettingsRow(this, launchOn ? "On" : "Off",
                        new AutolaunchAction(this, hangarWeapon, launchOn),
                        260, 650 - i * 25);
                row.toggleValue = launchOn;
                row.isToggle = true;
                rows.add(row);
            }
        }
    }

    /**
     * draws panel and highlights current selection
     * @param batch sprite batch for drawing
     */
    @Override
    protected final void drawContent(SpriteBatch batch) {
        // draw titles
        Fonts.defaultFont.setColor(StationPopup.titleColor);
        Fonts.defaultFont.draw(batch, "Change Settings for", 100f, 730f);
        // Half the measured width is subtracted to center the name on x 240; for example, a
        // 100-wide name starts at 190.
        Fonts.defaultFont.draw(batch, itemName, 240 - itemNameHalfWidth, 690f);
        if (item.getItem() == Item.Hangar) {
            Fonts.defaultFont.draw(batch, "Autolaunch:", 70f, 640f);
        }
        Fonts.defaultFont.draw(batch, "Attack:", 100f, 515f);
        Fonts.defaultFont.draw(batch, "Target:", 100f, 340f);
        Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
        // draw attack priority arrows
        AttackPriority[] priorities = AttackPriority.values();
        for (int i = 0; i < priorities.length; i++) {
            AttackPriority attackPriority = priorities[i];
            if (strategy.attackPriority == attackPriority) {
                  // The arrow sits 16 below its row's y, so the third attack value at 340 gets an
                  // arrow at 324; only the current value gets one.
                  this.arrowAnimation.draw(0F, 240F, 390 - i * 25 - 16,
                      1F, 1F, 0F, batch);
            }
        }
        // draw ship targeting arrows
        ShipPriority[] shipPriorities = ShipPriority.values();
        for (int i = 0; i < shipPriorities.length; i++) {
            ShipPriority shipPriority = shipPriorities[i];
            if (strategy.shipPriority == shipPriority) {
               // Same layout for the ship rows: 16 below 550 - i * 25.
               this.arrowAnimation.draw(0F, 240F, 550 - i * 25 - 16,
                        1F, 1F, 0F, batch);
            }
        }
        // draw autolaunch arrows if needed
        if (item.getItem() == Item.Hangar) {
            // 635 and 610 are 15 below the On row at 650 and the Off row at 625.
            if (((HangarWeapon) item).autoLaunch) {
                this.arrowAnimation.draw(0F, 240F, 635f,
                        1F, 1F, 0F, batch);
            } else {
                this.arrowAnimation.draw(0F, 240F, 610f,
                        1F, 1F, 0F, batch);
            }
        }
        // The labels are drawn after the arrows, each in its own faded color.
        for (SettingsRow settingsRow : rows) {
            settingsRow.render(batch);
        }
    }

    /**
     * highlights selected options and fades the color of
     * every option towards the background color
     * @param deltaTime time since last update
     */
    @Override
    protected final void updateContent(float deltaTime) {
        // Read again on each update rather than taken from the strategy field.
        TargetStrategy strategy = item.getStrategy();
        // Each row is tested by its kind: ship rows by shipPriority, attack rows by attackPriority
        // and hangar rows by toggleValue. A match is set to white before the fade below.
        for (SettingsRow row : rows) {
            // highlight priority selections
            if (row.shipPriority != null) {
                if (row.shipPriority == strategy.shipPriority) {
                    highlight(row);
                }
                // if it's an attack priority
            } else if (row.attackPriority != null
                    && row.attackPriority == strategy.attackPriority) {
                highlight(row);
            }
            if (item.getItem() == Item.Hangar) {
                if (row.isToggle) {
                    boolean autoLaunch = ((HangarWeapon) item).autoLaunch;
                    if (row.toggleValue == autoLaunch) {
                        highlight(row);
                    }
                }
            }
            // fade towards bg color
            float Z = 3f * deltaTime;
            row.color.r = row.color.r
                    + (BattleStationScreen.bgColor.r - row.color.r) * Z;
            row.color.g = row.color.g
                    + (BattleStationScreen.bgColor.g - row.color.g) * Z;
            row.color.b = row.color.b
                    + (BattleStationScreen.bgColor.b - row.color.b) * Z;
            row.color.a = row.color.a
                    + (BattleStationScreen.bgColor.a - row.color.a) * Z;
        }
    }

    /**
     * highlights the passed row widget
     * @param row row to highlight
     */
    private static void highlight(SettingsRow row) {
        row.color.r = 1F;
        row.color.g = 1F;
        row.color.b = 1F;
        row.color.a = 1F;
    }

    @Override
    protected final void onTouchDown2(float x, float y, int pointer, int button) {
        // Only the first row whose box holds the point is applied.
        for (SettingsRow row : rows) {
            if (row.hitBox.contains(x, y)) {
                row.action.apply();
                break;
            }
        }
    }

    @Override
    public final void onTouchDragged(float x, float y, int p) {
        // Dragging across rows applies each row touched, so the last row under the finger wins.
        for (SettingsRow row : rows) {
            if (row.hitBox.contains(x, y)) {
                row.action.apply();
                break;
            }
        }
    }

    @Override
    protected final void onTouchUp2(float x, float y, int pointer, int handle) {
        // Applying again on release leaves the same result, since every action only assigns a
        // fixed value.
        for (SettingsRow row : rows) {
            if (row.hitBox.contains(x, y)) {
                row.action.apply();
                break;
            }
        }
    }
}
