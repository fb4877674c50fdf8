/*
 * Flips the music setting from the main menu. The old button is removed, the menu music is started
 * looping or all music is stopped, and a new button with the matching label is placed 70 below
 * credits, as the constructor lays it out.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

final class MusicToggleListener implements ItemListener {
    MusicToggleListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        String I;
        Settings.musicEnabled = (!Settings.musicEnabled);
        menu.removeInputHandler(menu.musicButton);
        if (Settings.musicEnabled) {
            I = "music on";
            MusicManager.play("menu", true);
        } else {
            I = "music off";
            MusicManager.stop();
        }
        menu.musicButton = new MenuButton(240.0F, menu.creditsButton.getY() - 70.0F, I);
        // The shared listener goes on the new button, so later taps keep toggling.
        menu.musicButton.setListener(menu.musicToggleListener);
        menu.musicButton.resize(0.5F, 0.5F);
        menu.musicButton.loadAnimation();
        menu.addInputHandler(menu.musicButton);
    }

    final MainMenuScreen menu;
}
