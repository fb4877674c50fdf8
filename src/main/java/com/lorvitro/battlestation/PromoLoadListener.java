package com.lorvitro.battlestation;

import fi.braretec.framework.download.LoadListener;
import fi.braretec.framework.screen.ScreenItem;

/**
 * listener for the promo image loader
 * 
 */
final class PromoLoadListener implements LoadListener {
    PromoLoadListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    // a tap on the promo icon creates a promo screen for text
    @Override
    public final void handle() {
        // Shows the promo screen with the text loaded by ServicesLoadTask; promoText may still be
        // null.
        menu.transitionTo(menu.promoText, 210314, new PromoScreen());
    }

    @Override
    public final void onScreenReady(ScreenItem widget) {
        // The loaded promo widget is registered for input and placed at the lower right of the
        // menu.
        menu.addInputHandler(widget);
        widget.setPosition(400.0F, 80.0F);
    }

    final MainMenuScreen menu;
}
