package com.lorvitro.battlestation.tutorial;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.BattleStationScreen;
import com.lorvitro.battlestation.MenuButton;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.Wave;

import fi.braretec.framework.Game;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;

/**
 * First-game tips: at the start and after the first waves the battle holds for a few seconds while
 * a tip, and the button it names, is shown. The counter "tutorial" ends it for later games.
 */
public final class Tutorial {
	//	One tip per wave number; wave 0 is the start of a new game
	private static final String[] tips = {
		"Defend the station!",
		"Upgrade the station here",
		"Set targets in Tactics"
	};
	/**
	 * Each tip holds for this much accumulated update delta.
	 */
	private static final float tipTime = 4.0f;

	private final BattleStationScreen screen;
	private String tip;
	private MenuButton button;
	private float timer;

	public Tutorial(BattleStationScreen screen) {
		this.screen = screen;
	}

	public void startWave(Wave wave) {
		// Waves 3 and later show no tip. They only advance the "tutorial" counter while
		// isFirstLaunch reports true.
		if (wave.number >= tips.length) {
			if (Game.isFirstLaunch("tutorial", 1)) {
				Game.incrementCounter("tutorial");
			}
			return;
		}
		tip = tips[wave.number];
		// Wave 0 has no button, wave 1 the upgrade button and wave 2 the tactics button.
		button = (wave.number == 0) ? null : screen.getButton((wave.number == 1) ? "upgrade" : "tactics");
		timer = tipTime;
		screen.setTutorialMode(true);
		// Spawning stays suspended until update runs the timer out.
		PlayScreen.suspendSpawning();
	}

	public void update(float delta) {
		if (tip != null) {
			timer -= delta;
			// tip is cleared here, so only the first update reaching zero resumes spawning.
			if (timer <= 0) {
				tip = null;
				screen.setTutorialMode(false);
				PlayScreen.resumeSpawning();
			}
		}
	}

	public void render(SpriteBatch batch) {
		if (button != null) {
			button.draw(0, 0, batch);
		}
		Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
		// Centred on x 240, the middle of the 480-wide layout, at y 600.
		Fonts.defaultFont.draw(batch, tip, 240 - TextSize.measure(Fonts.defaultFont, tip).width / 2, 600);
	}
}
