/*
 * Completes a buy-screen purchase for an empty slot. When transition 23 ends successfully, it asks
 * the station to create the chosen item at the slot's index, puts it in the slot, and clears the
 * shared selection. Any other transition, or a failed one, leaves the slot and the selection
 * unchanged.
 */
package com.lorvitro.battlestation;

import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.screen.TransitionListener;

final class UpgradePurchaseListener implements TransitionListener {
    final StationUpgradePanel panel;
    final FacilitySlot cell;

    UpgradePurchaseListener( final StationUpgradePanel panel, final FacilitySlot cell ) {
        this.panel = panel;
        this.cell = cell;
    }

    @Override
    public final void onTransitionComplete( final boolean success, final int transitionId ) {
        if ( ( transitionId == 23 ) && success ) {
            final int index = this.cell.getIndex();
            final Weapon w = this.panel.popup.game.getStation().createItem( BuyScreen.selectedItem, index );
            this.cell.setItem( w );
            // Clearing the shared selection means a later purchase cannot reuse the item picked
            // this time.
            BuyScreen.selectedItem = null;
        }
    }
}
