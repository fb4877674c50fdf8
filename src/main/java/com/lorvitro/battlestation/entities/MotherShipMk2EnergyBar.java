/*
 * A pseudo-component for the Mk2 boss that turns its energy out of 12000 into a bar drawn above
 * the ship. canTarget always returns false, render draws nothing, and upgrades are ignored.
 */
package com.lorvitro.battlestation.entities;

import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.items.AbstractWeapon;
import com.lorvitro.battlestation.items.Item;

import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;

final class MotherShipMk2EnergyBar extends AbstractWeapon {

    /**
     * The bar reads this owner's energy, which need not be the ship passed as host to super.
     */
    final AlienMotherShipMk2 owner;

    MotherShipMk2EnergyBar(AlienMotherShipMk2 owner, AlienShip ship, int index) {
        super(ship, 0);
        this.owner = owner;
    }

    @Override
    public final boolean canTarget(AttackPriority priority) {
        // Returns false for every priority, so the bar cannot be targeted.
        return false;
    }

    @Override
    public final void drawHealthBar(ShapeRenderer renderer) {

        // Width is 110 times energy / 12000. For example, 12000 energy gives a bar 110 wide.
        float w = 110 * (this.owner.energy / 12000.0f);

        // Example: 3000 energy gives width 27.5, so the bar starts 13.75 left of the component's x
        // and sits 60 units above it.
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
