/*
 * Shows the wave level, hull energy and total shield strength as centered numbers and as bars over
 * the status bar animation. update reads the station about every 0.1 s through refresh, which also
 * sets the gauge values. draw refreshes once by itself if no text exists yet, so the first frame
 * works before any update. The station must be set on the screen before either call.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.items.Shield;

import fi.braretec.framework.Settings;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.library.TextSize;

/**
 * Status panel of the battle screen: wave level, hull and shields, as numbers and bars.
 */
final class StatusPanel {

	//	View
	private int maxShieldStrength;
	private int maxHealth;
	private int health;
	private int shieldStrength;
	private float shieldX;
	private float levelX;
	private float healthX;

	private String levelText;
	private String healthText;
	private String shieldText;
	/**
	 * Seconds since the last refresh; reset to 0 on each refresh.
	 */
	private float refreshTimer;

	private final GaugeBar healthBar;
	private final GaugeBar shieldBar;


	//	Constructor
	public StatusPanel(BattleStationScreen screen) {
		this.screen = screen;
		shieldStrength = 0;
		healthBar = new GaugeBar(screen, false);
		shieldBar = new GaugeBar(screen, true);
	}

	public final void update(float delta) {
		refreshTimer += delta;
		// Limits reads of the station to about ten per second.
		if(refreshTimer < 0.1f) {
			return;
		}
		refreshTimer = 0;
		refresh();
	}

	public final void draw(SpriteBatch batch) {
		// The panel sits 100 units right of the touch offset and a third of the vertical offset
		// plus 50 up.
		float statusX = Settings.touchX + 100;
		float statusY = Settings.touchY / 3.0f + 50;

		// Relies on the screen's statusBarAnim, which onActivate loads.
		screen.statusBarAnim.draw(0, statusX, statusY, batch);

		Fonts.defaultFont.setColor(BattleStationScreen.bgColor);

		// Fills the texts when draw runs before the first update.
		if(healthText == null) refresh();
		if(shieldText == null) refresh();
		if(levelText == null) refresh();

		// The batch is ended around the shape drawing and begun again for the text; GL_BLEND is
		// turned on so the bars' alpha of 0.7 shows.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		ShapeRenderer renderer = BattleStationScreen.graphicsContext.shapes;
		renderer.useBatchTransform();
		healthBar.draw(renderer, statusX - 11, statusY);	//	Draw health bar
		shieldBar.draw(renderer, statusX - 11, statusY - 28);	//	Draw shield bar
		renderer.end();
		batch.begin();

		Fonts.defaultFont.setColor(Color.WHITE);

		// The level, hull and shield texts are drawn at 45 above, 16 above and 11 below the
		// panel's y.
		Fonts.defaultFont.draw(batch, levelText, levelX + statusX, 45 + statusY);
		Fonts.defaultFont.draw(batch, healthText, healthX + statusX, 16 + statusY);
		Fonts.defaultFont.draw(batch, shieldText, statusX + shieldX, statusY - 11);
	}

	//	Routines

	private void refresh() {
		// Sums the strength and maximum of every shield: for example 30 of 50 plus 20 of 50 gives
		// 50 of 100, a half bar.
		Array<Shield> shields = screen.station.getShields();
		shieldStrength = 0;
		maxShieldStrength = 0;
		// With no shields, both values are 0 and the shield bar stays empty.
		if(shields != null) {
			for(Shield shield : shields) {
				shieldStrength += shield.getStrength();
				maxShieldStrength += shield.getMaxStrength();
			}
		}
		shieldText = Integer.toString(shieldStrength);

		health = screen.station.getEnergy();
		maxHealth = screen.station.getMaxHealth();
		healthText = Integer.toString(health);

		// Shows the next wave number, or 1 before any wave is set.
		int level = 1;
		if(screen.currentWave != null) level = screen.currentWave.number + 1;
		levelText = Integer.toString(level);

		// Each text is centered in an 80-wide slot: a 24-wide number starts at 40 - 12 = 28.
		shieldX = 40 - TextSize.measure(Fonts.defaultFont, shieldText).width / 2;
		levelX = 40 - TextSize.measure(Fonts.defaultFont, levelText).width / 2;
		healthX = 40 - TextSize.measure(Fonts.defaultFont, healthText).width / 2;

		// The bars are set from the same values as the texts.
		healthBar.setValue(health, maxHealth);
		shieldBar.setValue(shieldStrength, maxShieldStrength);
	}


	//SIDE REFERENCES

	final BattleStationScreen screen;

}
