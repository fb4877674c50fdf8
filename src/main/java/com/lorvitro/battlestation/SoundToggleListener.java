/*
 * Flips the sound setting from the main menu and replaces the sound button with one showing the
 * new state, 70 below the music button as in the constructor's layout. The shared listener is
 * reattached so further taps keep toggling.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

/**
 * Sound toggle listener
 * 
 */
final class SoundToggleListener implements ItemListener {
    SoundToggleListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        String I;
        Settings.soundEnabled = (!Settings.soundEnabled);
        menu.removeInputHandler(menu.soundButton);
        if (Settings.soundEnabled) {
            I = "sound on";
        } else {
            I = "sound off";
        }
        menu.soundButton = new MenuButton(240.0F, menu.musicButton.getY() - 70.0F,
                I);
        menu.soundButton.setListener(menu.soundToggleListener);
        menu.soundButton.resize(0.5F, 0.5F);
        menu.soundButton.loadAnimation();
        menu.addInputHandler(menu.soundButton);
    }

    final MainMenuScreen menu;
}
