/*
 * Brings a wave of alien ships in from one spawn point: addEntity stacks each ship above the
 * point, small, and raises the exhaust width by ship type. update sprays thruster smoke each 0.15
 * s, then moves the ships down until they near the point, grows them to full scale and hands each
 * to the entity manager. Once every ship is handed over, the exhaust width counts down and the
 * spawner reports finished at zero.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.Alien2Ship;
import com.lorvitro.battlestation.entities.Alien3Ship;
import com.lorvitro.battlestation.entities.Alien6Ship;
import com.lorvitro.battlestation.entities.AlienCruiser;
import com.lorvitro.battlestation.entities.AlienFrigate;
import com.lorvitro.battlestation.entities.AlienGunship;
import com.lorvitro.battlestation.entities.AlienMotherShipMk2;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.MotherShip;
import com.lorvitro.battlestation.entities.Station;

import fi.braretec.framework.Game;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

/**
 * Handles the spawning of AlienShip entities
 */
public final class WaveSpawner {

	/* Variables */
	
	private final float spawnX;
	private final float spawnY;

	private final Side side;
	/**
	 * Ships still arriving; a ship leaves this list when it is handed to the entity manager.
	 */
	private final Array<AlienShip> entities = new Array<AlienShip>(20);
	private boolean finished;
	private float spawnTimer;
	private float idleTimer;
	/**
	 * Startup delay: rises by 3 per second, so ships start moving after about a third of a second.
	 */
	private float delay;
	/**
	 * Number of smoke puffs per burst; after all ships leave it counts down to end the wave.
	 */
	private int count;

	public WaveSpawner(float x, float y, Side side) {
		spawnX = x;
		spawnY = y;
		// Starts at 3 puffs; larger ship types raise it in addEntity.
		count = 3;
		this.side = side;
	}

	public final void addEntity(AlienShip entity) {
		entities.add(entity);
		// The list size after adding sets the stacking: the first ship starts 60 above the spawn
		// point, the second 80.
		int offset = entities.size;
		entity.setScale(0.2f, 0.2f);
		// A random sideways jitter of up to 5 units each way.
		entity.setPosition(spawnX + (Game.random.nextFloat() * 10) - 5, spawnY + (offset * 20) + 40);
		entity.getSteering().setPosition(0, -40f);
		// Checks run from small to large types: gunships raise count to 6 and frigate-class ships
		// to 20, while mothership-class ships set count to 35.
		if(entity instanceof Alien3Ship || entity instanceof AlienGunship) {
			if(count < 6) count = 6;
		} else if(entity instanceof Alien2Ship) {
			if(count < 15) {
				count = 15;
			}
		} else if(entity instanceof AlienFrigate || entity instanceof AlienCruiser || entity instanceof Alien6Ship) {
			if(count < 15) {
				count = 20;
			}
		} else if(entity instanceof MotherShip || entity instanceof AlienMotherShipMk2 || entity instanceof Station) {
			// Mothership-class ships also get a zero steering offset, where others get 0, -40.
			count = 35;
			entity.getSteering().setPosition(0, 0);
		}
	}

	public final void update(float delta) {
		spawnTimer += delta;
		// Each burst spreads count puffs across x from spawnX + count / 2 downward, with random
		// sideways force.
		if(spawnTimer > 0.15f) {
			spawnTimer = 0;
			for(int i = 0; i < count; i++) {
				// For count 6, puff i = 0 sits at spawnX + 3 and i = 5 at spawnX - 2.
				float xOff = count / 2.0f - i + spawnX;
				float xForce = count * 4 * Game.random.nextFloat() - i * 4;
				float yForce = 10 * Game.random.nextFloat() - 25;
				PlayScreen.smokeManager.spawnThruster(xOff, spawnY + 25, AngleUtils.angleOf(xForce, yForce), xForce, yForce, side);
			}
		}
		// Smoke already shows during the delay, but ships stay still.
		if(delay < 1) {
			delay += 3 * delta;
			return;
		}
		for(int i = 0; i < entities.size; i++) {
			AlienShip e = entities.get(i);
			float x = e.getX();
			float y = e.getY();
			// Ships sink 40 units per second; the first one, 60 above, reaches the 15-unit line
			// after about 1.1 s.
			y -= 40 * delta;
			e.setPosition(x, y);

			// Close to the spawn point, a ship grows by 1 scale unit per second, from 0.2 to full
			// in about 0.8 s.
			if(y - spawnY < 15) {
				// A scale exactly 1 is left as it is.
				float scale = e.getScaleX() + delta;
				if(scale < 1) {
					e.setScale(scale, scale);
				} else if(scale > 1) {
					e.setScale(1, 1);
					// Removing while indexing moves later ships down, so i steps back to visit the
					// next ship in this frame.
					entities.removeValue(e, true);
					i--;
					PlayScreen.entityManager.addShip(e);
				}
			}
		}
		// With no ships left, count drops by one about every 0.05 s, so count 35 takes a little
		// over 1.75 s to finish.
		if(entities.size == 0) {
			idleTimer += delta;
			if(idleTimer > 0.05f) {
				idleTimer = 0;
				// The smoke bursts thin out as count falls.
				count--;
				if(count <= 0) {
					finished = true;
				}
			}
		}
	}

	/**
	 * Only ships within 20 units of the spawn point are drawn, so ships higher up stay hidden.
	 */
	public final void render(ViewportRenderer r) {
		for(AlienShip e : entities) {
			if(e.getY() - spawnY < 20) {
				e.render(r);
			}
		}
	}

	public final boolean isFinished() {
		return finished;
	}


}
