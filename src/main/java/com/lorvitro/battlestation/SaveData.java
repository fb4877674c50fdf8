package com.lorvitro.battlestation;

import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.store.DataStore;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlSerializer;
import fi.braretec.utils.ZOrderCode;

import java.util.Iterator;

/**
 * The player's profile and saved game, kept in the store file "profile": unlocks, best waves, the
 * live credits and, after a completed wave, the station, wave, credits and level to continue from.
 * Every public int field is saved.
 */
public final class SaveData extends DataStore {
	/** Live credits, split with ZOrderCode. */
	public int m1, m2;
	/** Credits of the saved game, as one ZOrderCode. */
	public int m;
	/** Last completed wave of the saved game. */
	public int wave;
	/** 1 when there is no saved game. */
	public int beginNew = 1;
	/** Unlocks: Level1 endless, Level2, Level2 endless, the bundle. */
	public int u1e, u2, u2e, u1a2e;
	/** Best waves per level and endless mode. */
	public int l1, l1e, l2, l2e;
	public int playTokens;
	/** Wave.Level ordinal of the saved game, or -1. */
	public int level = -1;
	/** 1 when the saved game is endless. */
	public int endless;

	/**
	 * The station element as loaded or last saved, written back unchanged by save. It is null
	 * after clearGame or when the file has none.
	 */
	private XmlElement station;

	public SaveData() {
		super("profile", true);
		final XmlElement fields = data.findDescendant("profile");
		if (fields != null) {
			// Without a profile element the field defaults stay: beginNew 1 and level -1.
			XmlSerializer.loadFields(this, fields);
		}
		station = data.findDescendant("station");
	}

	public final void save() {
		// The tree is rebuilt from the current fields on every save, not patched.
		final XmlElement root = FastXMLReader.newRoot("data");
		XmlSerializer.saveFields(this, root.addChild("profile"));
		if (station != null) {
			root.addChild(station);
		}
		// The finished tree replaces data under the store's lock; the write then happens
		// asynchronously.
		lock.lock();
		try {
			data = root;
		} finally {
			lock.unlock();
		}
		saveAsync("profile", true);
	}

	/**
	 * Forgets the saved game; called every frame once a game has ended, so it saves only once.
	 */
	public final void clearGame() {
		if (beginNew != 1) {
			beginNew = 1;
			station = null;
			save();
		}
	}

	/**
	 * Saves the game after the given completed wave.
	 */
	public final void saveTheGame(final Station station, final Wave wave) {
		final XmlElement saved = new XmlElement("station");
		// Energy is stored as h and max health as mh; loadStation passes both back to setHealth.
		saved.setAttribute("h", station.getEnergy());
		saved.setAttribute("mh", station.getMaxHealth());
		for (final Weapon w : station.getComponents()) {
			w.save(saved);
		}
		this.station = saved;
		this.wave = wave.number;
		// The live credits are combined into the saved code; m1 and m2 themselves are left as they
		// are.
		m = ZOrderCode.interleave(m1, m2);
		level = PlayScreen.level.ordinal();
		endless = PlayScreen.level.isEndless() ? 1 : 0;
		// beginNew 0 is what loadStation checks for a saved game.
		beginNew = 0;
		save();
	}

	/**
	 * Puts the saved components, hull and level into a new station; without a saved game the station
	 * stays as built.
	 */
	public final void loadStation(final Station station) {
		// Both checks apply: beginNew 0 without a station element also leaves the station as
		// built.
		if (beginNew != 0 || this.station == null) {
			return;
		}
		// level must be a valid Wave.Level ordinal here; the default -1 would throw an index
		// exception.
		PlayScreen.level = Wave.Level.values()[level];
		PlayScreen.level.setEndless(endless == 1);
		// Cleared first, so none of the built components stay next to the restored ones.
		station.getComponents().clear();
		station.getWeapons().clear();
		station.getShields().clear();
		if (this.station.hasChildren()) {
			for (final Iterator<XmlElement> it = this.station.getFirstChild().iterator(); it.hasNext();) {
				final XmlElement e = it.next();
				// The child name must be an Item constant name, or valueOf throws. l goes to
				// createItem, i is the level, h the health, and ts and tp are the target
				// priorities.
				final Weapon w = station.createItem(Item.valueOf(e.getName()), e.getInt("l"));
				w.setLevel(e.getInt("i"));
				w.setHealth(e.getInt("h"));
				w.getStrategy().shipPriority = TargetStrategy.ShipPriority.valueOf(e.getAttribute("ts"));
				w.getStrategy().attackPriority = TargetStrategy.AttackPriority.valueOf(e.getAttribute("tp"));
				w.load(e);
			}
		}
		// The hull is restored after the components.
		station.setHealth(this.station.getInt("h"), this.station.getInt("mh"));
	}
}
