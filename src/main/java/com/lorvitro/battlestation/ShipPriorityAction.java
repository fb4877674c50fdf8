/*
 * Stores one ship priority and, when applied, writes it into the owning popup's shared strategy;
 * one is built for each ShipPriority value.
 */
package com.lorvitro.battlestation;

import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;

final class ShipPriorityAction implements OptionAction {
    ShipPriorityAction(TargetSettingsPopup owner, ShipPriority shipPriority) {
        this.owner = owner;
        this.shipPriority = shipPriority;
    }

    @Override
    public final void apply() {
        owner.strategy.shipPriority = shipPriority;
    }

    final ShipPriority shipPriority;
    final TargetSettingsPopup owner;
}
