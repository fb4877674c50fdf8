/*
 * A pseudo-component that draws the mothership's energy as a bar above it; it cannot be targeted,
 * draws nothing in render, and ignores upgrades.
 */
package com.lorvitro.battlestation.entities;

import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.items.AbstractWeapon;
import com.lorvitro.battlestation.items.Item;

import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;

final class MotherShipEnergyBar extends AbstractWeapon {

    /**
     * Only this owner's energy is read; the ship passed to super hosts the component.
     */
    final MotherShip owner;

    MotherShipEnergyBar(MotherShip owner, AlienShip ship, int index) {
        super(ship, 0);
        this.owner = owner;
    }

    @Override
    public final boolean canTarget(AttackPriority priority) {
        return false;
    }

    @Override
    public final void drawHealthBar(ShapeRenderer renderer) {

        // Example: 4000 of 8000 energy gives a bar 55 wide. The bar is centred on the component's
        // x, placed 60 units above it and drawn 4 high.
        float w = 110 * (this.owner.energy / 8000.0f);

        renderer.appendRect(this.position.x - w / 2, this.position.y + 60, w, 4, this.tint);

    }

    @Override
    public final void render(ViewportRenderer renderer) {
    }

    @Override
    public final void setUpgrade(int level) {
    }

    @Override
    public final Item getItem() {
        // Reports the Shield item type.
        return Item.Shield;
    }

}
