package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.items.Shield;

import fi.braretec.framework.Settings;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.library.TextSize;

/**
 * Fields named scrap and wave hold shield and health values: totalScrap is current shield
 * strength, scrapCollected is max shield strength, waveCount is max health.
 */
final class StatusPanel {

	//	View
	private int scrapCollected;
	private int waveCount;
	private int health;
	private int totalScrap;
	private float scrapX;
	private float levelX;
	private float waveX;

	private String levelText;
	private String waveText;
	private String scrapText;
	private float refreshTimer;

	private final GaugeBar healthBar;
	private final GaugeBar ammoBar;


	//	Constructor
	public StatusPanel(BattleStationScreen screen) {
		this.screen = screen;
		totalScrap = 0;
		healthBar = new GaugeBar(screen, false);
		ammoBar = new GaugeBar(screen, true);
	}

	public final void update(float delta) {
		refreshTimer += delta;
		// Values refresh at most every 0.1 s.
		if(refreshTimer < 0.1f) {
			return;
		}
		refreshTimer = 0;
		refresh();
	}

	public final void draw(SpriteBatch batch) {
		float statusX = Settings.touchX + 100;
		float statusY = Settings.touchY / 3.0f + 50;

		screen.statusBarAnim.draw(0, statusX, statusY, batch);

		Fonts.defaultFont.setColor(BattleStationScreen.bgColor);

		// Fills the texts before the first update so draw never passes null to the font.
		if(waveText == null) refresh();
		if(scrapText == null) refresh();
		if(levelText == null) refresh();

		// The batch is ended around the shape drawing and begun again for the text; 3042 is
		// GL_BLEND, turned on so the bars' alpha of 0.7 shows.
		batch.end();
		Gdx.gl.glEnable(3042);
		ShapeRenderer renderer = BattleStationScreen.graphicsContext.shapes;
		renderer.useBatchTransform();
		healthBar.draw(renderer, statusX - 11, statusY);	//	Draw health bar
		ammoBar.draw(renderer, statusX - 11, statusY - 28);	//	Draw ammo bar
		renderer.end();
		batch.begin();

		Fonts.defaultFont.setColor(Color.WHITE);

		Fonts.defaultFont.draw(batch, levelText, levelX + statusX, 45 + statusY);
		Fonts.defaultFont.draw(batch, waveText, waveX + statusX, 16 + statusY);
		Fonts.defaultFont.draw(batch, scrapText, statusX + scrapX, statusY - 11);
	}

	//	Routines

	private void refresh() {
		Array<Shield> shields = screen.station.getShields();
		totalScrap = 0;
		scrapCollected = 0;
		// With no shields, both values are 0 and the ammo bar stays empty.
		if(shields != null) {
			for(Shield shield : shields) {
				totalScrap += shield.getStrength();
				scrapCollected += shield.getMaxStrength();
			}
		}
		scrapText = Integer.toString(totalScrap);

		health = screen.station.getEnergy();
		waveCount = screen.station.getMaxHealth();
		waveText = Integer.toString(health);

		int level = 1;
		// Level is wave index plus one, and 1 before any wave is set.
		if(screen.currentWave != null) level = screen.currentWave.number + 1;
		levelText = Integer.toString(level);

		// Each text is centred on x 40 from statusX; a text 20 wide gives an offset of 30.
		scrapX = 40 - TextSize.measure(Fonts.defaultFont, scrapText).width / 2;
		levelX = 40 - TextSize.measure(Fonts.defaultFont, levelText).width / 2;
		waveX = 40 - TextSize.measure(Fonts.defaultFont, waveText).width / 2;

		healthBar.setValue(health, waveCount);
		ammoBar.setValue(totalScrap, scrapCollected);
	}


	//SIDE REFERENCES

	final BattleStationScreen screen;

}
