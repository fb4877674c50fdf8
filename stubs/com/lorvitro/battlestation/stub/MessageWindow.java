/*
 * Stand-in for the screens a platform's store and game services show over the game: a small Swing
 * message window on its own thread, so the game keeps running. The text also goes to the console,
 * which is all there is where no screen or no Swing exists.
 */
package com.lorvitro.battlestation.stub;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

final class MessageWindow {
	private MessageWindow() {
	}

	static void show(final String title, final String text) {
		System.out.println(text);
		try {
			if (!GraphicsEnvironment.isHeadless()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(null, text, title, JOptionPane.INFORMATION_MESSAGE);
					}
				}, "message-window").start();
			}
		} catch (final LinkageError noSwing) {
			// Android has no Swing: the console line is all.
		}
	}
}
