/*
 * Upgrade tab of the station popup. reset swaps the popup's upgrade button for its sell button and
 * rebuilds the grid from the station's components. A touch on an empty slot opens a buy screen. A
 * touch on a filled slot pays for one upgrade level, taking the credits from the profile fields m1
 * and m2, which ZOrderCode combines into one number. The popup's shared flashColor turns red or
 * white after a touch, scroll fades it back toward the background color, and draw uses it for the
 * credits line.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.utils.ZOrderCode;

/**
 * Upgrade tab of the station popup: a 3x3 grid of facility slots plus hull, shield and credit
 * readouts; cells stays null until rebuildCells runs, and touchUp and draw need it set.
 */
class StationUpgradePanel implements StationTab {
    final StationPopup popup;
    private final FrameAnimation upgradeAnim;
    private final String title;
    private final float titleHalfWidth;
    protected final LabelPairList infoLabel;

    /**
     * The array always holds nine slots. Index col + row * 3 picks a slot in the 3x3 layout.
     */
    protected FacilitySlot[] cells;

    public StationUpgradePanel(final StationPopup popup, final String title) {
        this.popup = popup;
        this.infoLabel = new LabelPairList(Fonts.defaultFont);
        int maxHull = popup.game.getStation().getMaxHealth();
        // The hull pair reads the station's energy and maximum health once, when the panel is
        // built. Only the shield pair is refreshed later.
        this.infoLabel.add("Hull:", popup.game.getStation().getEnergy() + " / " + maxHull, 180, 680, 160);
        this.refreshShieldLabel();
        this.title = title;
        this.titleHalfWidth = TextSize.measure(Fonts.defaultFont, title).width / 2;
        this.upgradeAnim = Game.library.getAnimation("upgradeStation");
    }

    protected final void refreshShieldLabel() {
        int shieldValue = 0;
        int shieldMaxValue = 0;
        Array<Shield> shields = this.popup.game.getStation().getShields();
        // With no shield array, or an empty one, the label reads "0 / 0".
        if (shields != null) {
            for (Shield s : shields) {
                shieldValue += s.getStrength();
                shieldMaxValue += s.getMaxStrength();
            }
        }
        // The list keys pairs by their left text, so each call replaces the earlier shield pair.
        this.infoLabel.add("Shield:", shieldValue + " / " + shieldMaxValue, 180, 655, 160);
    }

    /**
     * Only the first slot that is hit and can be upgraded gets upgraded, and the loop stops there.
     * A hit slot that is maxed out or too expensive is greyed out, and the loop goes on to check
     * the remaining slots.
     */
    @Override
    public void touchUp(final float x, final float y, final int pointerId, final int screenId) {
        boolean changed = false;
        FacilitySlot cell = null;
        for (final FacilitySlot fs : this.cells) {
            if (fs.hitTest(x, y)) {
                cell = fs;
                if (cell.item == null) {
                    // Empty slot: open the buy screen and install the chosen item when it closes
                    cell.setActiveColor();
                    final BuyScreen buyScreen = new BuyScreen();
                    // Transition id 23 is the id that UpgradePurchaseListener waits for before it
                    // installs the chosen item in this slot.
                    this.popup.transitionTo("", 23, buyScreen);
                    this.popup.setTransitionListener(new UpgradePurchaseListener(this, cell));
                    return;
                }
                // Credits are stored split across two profile fields, and interleave joins them
                // into one count.
                final int credits = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
                // A slot above level 9 is full, so level 10 is the cap. Lacking credits also
                // blocks the upgrade. Either way the slot turns inactive.
                if ((cell.level > 9) || (credits < cell.value)) {
                    cell.setInactiveColor();
                    // Red flashes only when money is the sole reason. A full slot greys out
                    // without a flash.
                    if ((credits < cell.value) && (cell.level <= 9)) {
                        this.setFlashColor(Color.RED);
                    }
                    continue;
                }
                // The price used is the value read before upgrade() runs. For 500 credits and a
                // value of 120, the profile is left holding 380, split back into m1 and m2.
                final int remainingMoney = credits - cell.value;
                cell.upgrade();
                ZOrderCode coords = ZOrderCode.deinterleave(remainingMoney);
                Battlestation.profile.m1 = coords.x;
                Battlestation.profile.m2 = coords.y;
                changed = true;
                this.setFlashColor(Color.WHITE);
                // Only a shield upgrade changes the shield totals, so only that case rebuilds the
                // shield pair.
                if (cell.item == Item.Shield) {
                    this.refreshShieldLabel();
                }
                if (Battlestation.services != null) {
                    // Mastery achievements need several facilities of one kind at level 10
                    final Array<Weapon> weps = this.popup.game.getStation().getComponents();
                    // Each achievement is checked only while its tracker flag is false. The flag
                    // stores what unlockAchievement returned, so if the unlock is refused the
                    // check runs again on the next upgrade.
                    if (!Game.getInstance().getTracker().getBoolean("achievements", Battlestation.BAchievement.ShieldlMastery.toString(), false)) {
                        Weapon maxShield1 = null;
                        Weapon maxShield2 = null;
                        for (Weapon w : weps) {
                            if ((w.getItem() == Item.Shield) && (w.getLevel() == 10)) {
                                System.out.println("level 10 shield");
                                // The first two level-10 shields found are kept, and any after
                                // that are skipped.
                                if (maxShield1 == null) {
                                    maxShield1 = w;
                                } else if (maxShield2 != null) {
                                    continue;
                                } else {
                                    maxShield2 = w;
                                }
                            }
                        }
                        // Shield mastery needs two different level-10 shield facilities.
                        if ((maxShield1 != null) && (maxShield2 != null) && (maxShield1 != maxShield2)) {
                            boolean granted = Battlestation.services.unlockAchievement(Battlestation.BAchievement.ShieldlMastery);
                            Game.getInstance().getTracker().setBoolean("achievements", Battlestation.BAchievement.ShieldlMastery.toString(), granted);
                        }
                    }
                    // Same test as the shield check, with two level-10 hangars.
                    if (!Game.getInstance().getTracker().getBoolean("achievements", Battlestation.BAchievement.HangarMastery.toString(), false)) {
                        Weapon maxHangar1 = null;
                        Weapon maxHangar2 = null;
                        for (Weapon w : weps) {
                            if ((w.getItem() == Item.Hangar) && (w.getLevel() == 10)) {
                                System.out.println("level 10 hangar");
                                if (maxHangar1 == null) {
                                    maxHangar1 = w;
                                } else if (maxHangar2 != null) {
                                    continue;
                                } else {
                                    maxHangar2 = w;
                                }
                            }
                        }
                        if ((maxHangar1 != null) && (maxHangar2 != null) && (maxHangar1 != maxHangar2)) {
                            boolean granted = Battlestation.services.unlockAchievement(Battlestation.BAchievement.HangarMastery);
                            Game.getInstance().getTracker().setBoolean("achievements", Battlestation.BAchievement.HangarMastery.toString(), granted);
                        }
                    }
                    // Same test again, with two level-10 repair facilities.
                    if (!Game.getInstance().getTracker().getBoolean("achievements", Battlestation.BAchievement.RepairDespair.toString(), false)) {
                        Weapon repairmax1 = null;
                        Weapon repairmax2 = null;
                        for (Weapon w : weps) {
                            if ((w.getItem() == Item.Repair) && (w.getLevel() == 10)) {
                                System.out.println("level 10 Repair");
                                if (repairmax1 == null) {
                                    repairmax1 = w;
                                } else if (repairmax2 != null) {
                                    continue;
                                } else {
                                    repairmax2 = w;
                                }
                            }
                        }
                        if ((repairmax1 != null) && (repairmax2 != null) && (repairmax1 != repairmax2)) {
                            boolean granted = Battlestation.services.unlockAchievement(Battlestation.BAchievement.RepairDespair);
                            Game.getInstance().getTracker().setBoolean("achievements", Battlestation.BAchievement.RepairDespair.toString(), granted);
                        }
                    }
                    // This achievement needs four level-10 bolters.
                    if (!Game.getInstance().getTracker().getBoolean("achievements", Battlestation.BAchievement.MRBolt.toString(), false)) {
                        Weapon boltLeft1 = null;
                        Weapon boltLeft2 = null;
                        Weapon boltRight1 = null;
                        Weapon boltRight2 = null;
                        for (Weapon w : weps) {
                            if ((w.getItem() == Item.Bolter) && (w.getLevel() == 10)) {
                                System.out.println("level 10 bolt");
                                // Bolters fill the four variables in the order they are found, and
                                // a fifth or later one is skipped.
                                if (boltLeft1 == null) {
                                    boltLeft1 = w;
                                } else if (boltLeft2 == null) {
                                    boltLeft2 = w;
                                } else if (boltRight1 == null) {
                                    boltRight1 = w;
                                } else if (boltRight2 != null) {
                                    continue;
                                } else {
                                    boltRight2 = w;
                                }
                            }
                        }
                        if ((boltLeft1 != null) && (boltLeft2 != null) && (boltRight1 != null) && (boltRight2 != null) && (boltLeft1 != boltLeft2)) {
                            boolean granted = Battlestation.services.unlockAchievement(Battlestation.BAchievement.MRBolt);
                            Game.getInstance().getTracker().setBoolean("achievements", Battlestation.BAchievement.MRBolt.toString(), granted);
                        }
                    }
                }
                // Stops the scan so that one touch pays for at most one upgrade.
                break;
            }
        }
        // Only after a purchase do the other slots recolor for the lower credit total. The
        // upgraded slot instead checks its own budget.
        if (changed) {
            for (FacilitySlot fs : this.cells) {
                if (fs != cell) {
                    fs.updateColor();
                }
            }
            cell.checkBudget();
        }
    }

    @Override
    public final void draw(final SpriteBatch batch) {
        // The upgrade graphic is drawn at the shared rotation that scroll lowers over time, so it
        // spins.
        this.upgradeAnim.draw(0.0f, 240.0f, 370.0f, 1.0f, StationPopup.rotation, batch);
        for (FacilitySlot s : this.cells) {
            s.draw(batch);
        }
        // Ends the sprite batch so the shape renderer can draw the level bars with GL blending
        // (GL_BLEND), then restarts it for the text.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        StationPopup.graphicsContext.shapes.useBatchTransform();
        for (FacilitySlot s : this.cells) {
            s.drawLevelBars(StationPopup.graphicsContext.shapes);
        }
        StationPopup.graphicsContext.shapes.end();
        batch.begin();
        Fonts.defaultFont.setColor(StationPopup.titleColor);
        // The title is centred on x 240 using the half width measured when the panel was built.
        Fonts.defaultFont.draw(batch, this.title, 240 - this.titleHalfWidth, 730.0f);
        for (FacilitySlot s : this.cells) {
            s.drawLabels(batch);
        }
        Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
        this.infoLabel.drawAll(batch);
        Fonts.defaultFont.setColor(this.popup.flashColor);
        // The credit count is recomputed from m1 and m2 on every frame, so it shows a purchase on
        // the next draw.
        Fonts.defaultFont.draw(batch, "Credits:  " + ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2), 180.0f, 630.0f);
        this.popup.stationAnimation.draw(0.0f, 120.0f, 640.0f, batch);
    }

    /**
     * Like touchUp and draw, this method needs cells to be built first.
     */
    @Override
    public final void scroll(final float delta) {
        // The rotation drops by 2 per unit of delta. With a delta of 0.5 it turns by 1.
        StationPopup.rotation -= 2.0f * delta;
        for (final FacilitySlot fs : this.cells) {
            fs.tweenColor(delta);
        }
        // Fade the flash color back towards the background color
        this.popup.flashColor.r += delta * (BattleStationScreen.bgColor.r - this.popup.flashColor.r);
        this.popup.flashColor.g += delta * (BattleStationScreen.bgColor.g - this.popup.flashColor.g);
        this.popup.flashColor.b += delta * (BattleStationScreen.bgColor.b - this.popup.flashColor.b);
        this.popup.flashColor.a += delta * (BattleStationScreen.bgColor.a - this.popup.flashColor.a);
    }

    /**
     * Every call replaces all nine slots. They start empty, with cellsActive passed to each one.
     */
    protected final void rebuildCells(final boolean cellsActive) {
        this.cells = new FacilitySlot[9];
        for (int i = 0; i < 9; ++i) {
            this.cells[i] = new FacilitySlot(this.popup, null, i, cellsActive);
        }
        Array<Weapon> weps = this.popup.game.getStation().getComponents();
        for (int j = 0; j < weps.size; ++j) {
            Weapon w = weps.get(j);
            // Each component's slot number is used directly as an array index, so it must be
            // between 0 and 8.
            int index = w.getSlot();
            this.cells[index].setItem(w);
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // The x value grows with the column and the y value shrinks with the row. Slot 5
                // (row 1, col 2) sits at (370, 385).
                this.cells[col + row * 3].setPosition(110 + col * 130, 515 - row * 130);
            }
        }
    }

    @Override
    public void reset() {
        // While this tab is shown, the popup offers the sell button instead of the upgrade button.
        this.popup.removeInputHandler(this.popup.upgradeButton);
        this.popup.addInputHandler(this.popup.sellButton);
        this.rebuildCells(false);
    }

    @Override
    public void touchDown(float x, float y, int pointerId, int screenId) {
    }

    @Override
    public void touchDragged(float x, float y, int pointerId) {
    }

    /**
     * The channels are copied into the popup's existing Color object rather than swapping the
     * reference. That way draw and scroll keep reading and fading the same instance.
     */
    protected final void setFlashColor(final Color value) {
        this.popup.flashColor.r = value.r;
        this.popup.flashColor.g = value.g;
        this.popup.flashColor.b = value.b;
        this.popup.flashColor.a = value.a;
    }
}
