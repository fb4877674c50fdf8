/*
 * Stores one attack priority and, when applied, writes it into the owning popup's shared strategy.
 * TargetSettingsPopup builds one for each AttackPriority value.
 */
package com.lorvitro.battlestation;

import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;

final class AttackPriorityAction implements OptionAction {
    AttackPriorityAction(TargetSettingsPopup owner,
            AttackPriority attackPriority) {
        this.owner = owner;
        this.attackPriority = attackPriority;
    }

    @Override
    public final void apply() {
        owner.strategy.attackPriority = attackPriority;
    }

    final AttackPriority attackPriority;
    final TargetSettingsPopup owner;
}
