/*
 * An object pool whose create hook builds a new PickupEntity, keeping a reference to its owning
 * Pickup.
 */
package com.lorvitro.battlestation.items;

import fi.braretec.framework.ObjectPool;

final class PickupPool extends ObjectPool {

   final Pickup owner;

   PickupPool(final Pickup owner) {
      this.owner = owner;
   }

   @Override
   protected final Object create() {
      return new PickupEntity();
   }
}
