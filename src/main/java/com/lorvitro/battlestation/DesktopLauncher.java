package com.lorvitro.battlestation;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.lorvitro.battlestation.stub.DialogTextInput;
import com.lorvitro.battlestation.stub.OfflineGameServices;

import fi.braretec.framework.input.DefaultInput;

/**
 * Starts the game in a 480x800 desktop window.
 */
public final class DesktopLauncher {
	public static void main(final String[] args) {
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Battlestation");
		// The same size as the game's 480x800 layout.
		config.setWindowedMode(480, 800);
		// Desktop pieces: no analytics, a store where nothing can be bought, and offline game
		// services.
		final Battlestation game = new Battlestation(new DesktopPlatform(), new OfflineGameServices(), new DefaultInput());
		// Anonymous subclass only to swap the input the backend creates for its window.
		new Lwjgl3Application(game, config) {
			// The desktop backend cancels text input at once; the promo code entry needs a dialog.
			@Override
			public Lwjgl3Input createInput(final Lwjgl3Window window) {
				return new DialogTextInput(window);
			}
		};
	}
}
