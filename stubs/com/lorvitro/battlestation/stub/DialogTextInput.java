/*
 * Stand-in for the text entry that the desktop backend lacks (it cancels getTextInput at once): a
 * Swing input dialog on its own thread; the answer, or the cancel, reaches the listener on the
 * libGDX thread. The desktop launcher installs it as the window's input.
 */
package com.lorvitro.battlestation.stub;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;

public final class DialogTextInput extends DefaultLwjgl3Input {
	public DialogTextInput(final Lwjgl3Window window) {
		super(window);
	}

	@Override
	public void getTextInput(final TextInputListener listener, final String title, final String text, final String hint,
			final OnscreenKeyboardType type) {
		final Application app = Gdx.app;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String answer = JOptionPane.showInputDialog(title, text.isEmpty() ? hint : text);
				app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (answer == null) {
							listener.canceled();
						} else {
							listener.input(answer);
						}
					}
				});
			}
		}, "text-dialog").start();
	}
}
