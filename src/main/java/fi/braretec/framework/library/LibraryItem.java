/*
 * Library item type that adds no members beyond StoreListener's callbacks.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.store.StoreListener;

public interface LibraryItem extends StoreListener {

}
