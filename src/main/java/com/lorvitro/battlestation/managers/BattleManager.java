/*
 * Keeps each side's ships in its own list, advances and draws them, and answers targeting queries
 * for them. Ships come in through addShip, are dropped in updateTimed once dead, and both lists
 * are emptied in postUpdate. findTarget picks an enemy for a weapon by its strategy's ship
 * priority. aimShot traces a straight shot and, through checkHit, records the nearest shield,
 * component or hull it crosses in one TargetResult reused across calls. updateShips steers
 * turret-driven ships toward their side's line and reports whether they have arrived.
 */
package com.lorvitro.battlestation.managers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.TurretController;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.items.WeaponTarget;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.collision.body.Positioned;
import fi.braretec.framework.entity.EntityManager;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

import java.util.Iterator;

public final class BattleManager extends EntityManager {
   /**
    * Seconds summed by updateShips; reset to zero once past 0.5, so turret targets are refreshed
    * roughly every half second.
    */
   private float elapsedTime;
   /**
    * Shot record written by aimShot and checkHit; it is created by update(), which must run before
    * the first aimShot.
    */
   private TargetResult result;
   private final Array<AlienShip> redShips = new Array<AlienShip>(100);
   private final Array<AlienShip> blueShips = new Array<AlienShip>(100);
   /**
    * In-range enemies, rebuilt by collectCandidates on each findTarget call with a ready weapon.
    */
   private final Array<AlienShip> candidates = new Array<AlienShip>(100);
   /**
    * Ships tied at the best points value, handed to findNearest.
    */
   private final Array<AlienShip> nearestCandidates = new Array<AlienShip>(100);

   @Override
   protected final void postUpdate() {
      Iterator<AlienShip> iterator = this.redShips.iterator();

      while(iterator.hasNext()) {
         AlienShip ship = iterator.next();
      }

      iterator = this.blueShips.iterator();

      while(iterator.hasNext()) {
         AlienShip ship = iterator.next();
      }

      // Ships must be added again through addShip before they can be drawn, updated or targeted
      // again.
      this.redShips.clear();
      this.blueShips.clear();
   }

   @Override
   protected final void drawEntities(ViewportRenderer renderer) {
      // Blue ships are drawn first, so red ships appear on top where they overlap.
      Iterator<AlienShip> iterator = this.blueShips.iterator();

      AlienShip ship;
      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.render(renderer);
      }

      iterator = this.redShips.iterator();

      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.render(renderer);
      }

   }

   @Override
   protected final void drawShapes(ShapeRenderer renderer) {
      // Outlines follow the drawEntities order, blue then red, between useBatchTransform and end.
      renderer.useBatchTransform();
      Iterator<AlienShip> iterator = this.blueShips.iterator();

      AlienShip ship;
      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.drawOutline(renderer);
      }

      iterator = this.redShips.iterator();

      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.drawOutline(renderer);
      }

      renderer.end();
   }

   @Override
   public final void update() {
      // Every aimShot call until the next update reuses and overwrites this object, so callers
      // must read a result before the next aimShot.
      this.result = new TargetResult();
   }

   public final void addShip(AlienShip ship) {
      // Any side other than Blue goes to the red list.
      if(ship.side == Side.Blue) {
         this.blueShips.add(ship);
      } else {
         this.redShips.add(ship);
      }

   }

   @Override
   public final void updateTimed(float delta) {
      // The base class updates first, then each ship of both lists.
      super.updateTimed(delta);
      Iterator<AlienShip> iterator = this.blueShips.iterator();

      AlienShip ship;
      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.update(delta);
         if(ship.isDead()) {
            // Dead ships are removed through the iterator, so the ship after them is not skipped.
            iterator.remove();
         }
      }

      iterator = this.redShips.iterator();

      while(iterator.hasNext()) {
         ship = iterator.next();
         ship.update(delta);
         if(ship.isDead()) {
            iterator.remove();
         }
      }

   }

   /**
    * Picks a target among the opposite side's ships. With a ready weapon the pool is the enemies
    * in range; if none are in range, the nearest enemy is returned whatever the priority, or null
    * when that side is empty. With a weapon that is not ready the pool is every enemy. Closest and
    * Random choose straight from the pool. Strongest and Weakest find the highest or lowest points
    * value, gather every ship with it and take the nearest. An empty pool or another priority
    * gives null.
    */
   public final AlienShip findTarget(AlienShip ship, WeaponTarget weapon) {
      // Starts at 1 because the first ship seeds best.
      int index = 1;
      AlienShip target = null;
      ShipPriority priority = weapon.getStrategy().shipPriority;
      Array<AlienShip> pool;
      if(weapon.isReady()) {
         pool = this.candidates;
         if(ship.side == Side.Red) {
            this.collectCandidates(this.blueShips, weapon);
         } else {
            this.collectCandidates(this.redShips, weapon);
         }

         // nothing in range: fall back to the nearest enemy
         if(this.candidates.size == 0) {
            if(ship.side == Side.Red) {
               if(this.blueShips.size > 0) {
                  target = findNearest(ship, this.blueShips);
               }
            } else if(this.redShips.size > 0) {
               target = findNearest(ship, this.redShips);
            }

            return target;
         }
      } else {
         // Not ready: every enemy is eligible, with no range check; Red targets blue and Blue
         // targets red.
         pool = this.blueShips;
         if(ship.side == Side.Blue) {
            pool = this.redShips;
         }
      }

      if(pool.size != 0) {
         int count;
         int best;
         int points;
         switch(priority) {
         case Closest:
            target = findNearest(ship, pool);
            break;
         case Random:
            // Index drawn from Game.random in 0 to size-1.
            target = pool.get(Game.random.nextInt(pool.size));
            break;
         case Strongest:
            count = pool.size;
            best = pool.first().getPoints();

            // Example: points 3, 7, 7 give best 7, both 7-point ships become tied candidates, and
            // the nearer one is returned.
            for(; index < count; ++index) {
               points = pool.get(index).getPoints();
               // Keeps the larger value, so best ends as the maximum.
               if(points < best) {
                  points = best;
               }

               best = points;
            }

            this.nearestCandidates.clear();
            for(AlienShip candidate : pool) {
               if(candidate.getPoints() == best) {
                  this.nearestCandidates.add(candidate);
               }
            }

            target = findNearest(ship, this.nearestCandidates);
            break;
         case Weakest:
            count = pool.size;
            best = pool.first().getPoints();

            for(; index < count; ++index) {
               points = pool.get(index).getPoints();
               // Keeps the smaller value, so best ends as the minimum; points 5, 2, 2 give 2.
               if(points >= best) {
                  points = best;
               }

               best = points;
            }

            this.nearestCandidates.clear();
            for(AlienShip candidate : pool) {
               if(candidate.getPoints() == best) {
                  this.nearestCandidates.add(candidate);
               }
            }

            target = findNearest(ship, this.nearestCandidates);
            break;
         default:
            target = null;
            break;
         }
      }

      return target;
   }

   /**
    * Keeps the ships whose distance to the weapon's own position is within range; a ship
    * exactly at range counts.
    */
   private void collectCandidates(Array<AlienShip> ships, WeaponTarget weapon) {
      // Overwrites the shared candidates list, so the previous call's result is lost.
      this.candidates.clear();
      float range = weapon.getRange();
      Iterator<AlienShip> iterator = ships.iterator();

      while(true) {
         AlienShip ship;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            ship = iterator.next();
         } while(ship.getPosition().dst2(weapon.getPosition()) > range);

         this.candidates.add(ship);
      }
   }

   /**
    * Returns the ship with the smallest squared distance to ship; squared distances order ships
    * the same as real distances, without a square root. The array must not be empty because
    * first() seeds the search, and each caller checks this. Ties keep the earlier ship, since only
    * a strictly smaller distance replaces the current one.
    */
   private static AlienShip findNearest(AlienShip ship, Array<AlienShip> ships) {
      AlienShip candidate = null;
      int size = ships.size;
      AlienShip nearest = ships.first();
      float nearestDist = ship.getPosition().dst2(nearest.getPosition());
      int index = 1;

      float dist;
      while(true) {
         dist = nearestDist;
         if(index >= size) {
            break;
         }

         candidate = ships.get(index);
         dist = ship.getPosition().dst2(candidate.getPosition());
         if(dist < nearestDist) {
            nearest = candidate;
         } else {
            // Not nearer: candidate and dist are reset to the current best, so the assignments
            // below keep it.
            candidate = nearest;
            dist = nearestDist;
         }

         ++index;
         nearest = candidate;
         nearestDist = dist;
      }

      return nearest;
   }

   /**
    * Passes each ship, blue then red, to the bullet manager's collide.
    */
   public final void forEachShip(BulletManager visitor) {
      Iterator<AlienShip> iterator = this.blueShips.iterator();

      AlienShip ship;
      while(iterator.hasNext()) {
         ship = iterator.next();
         visitor.collide(ship);
      }

      iterator = this.redShips.iterator();

      while(iterator.hasNext()) {
         ship = iterator.next();
         visitor.collide(ship);
      }

   }

   /**
    * Returns true only when every turret-steered blue ship is at y 400 or below and every
    * turret-steered red ship at y 400 or above. Ships with other steering are ignored, and empty
    * lists give true. Example: with delta 0.2 the timer reads 0.2, 0.4, 0.6, so the third call
    * sets new targets and resets it.
    */
   public final boolean updateShips(float delta) {
      this.elapsedTime += delta;
      boolean inPosition = true;

      for(AlienShip ship : this.blueShips) {
         Positioned steering = ship.getSteering();
         if(steering instanceof TurretController) {
            TurretController controller = (TurretController)steering;
            if(this.elapsedTime > 0.5F) {
               // Blue ships are sent to y 250 and red ships to y 650, each keeping its current x.
               controller.setTarget(ship.getX(), 250.0F);
            }

            inPosition = ship.getY() > 400.0F ? false : inPosition;
         }
      }

      for(AlienShip ship : this.redShips) {
         Positioned steering = ship.getSteering();
         if(steering instanceof TurretController) {
            TurretController controller = (TurretController)steering;
            if(this.elapsedTime > 0.5F) {
               controller.setTarget(ship.getX(), 650.0F);
            }

            if(ship.getY() < 400.0F) {
               inPosition = false;
            }
         }
      }

      if(this.elapsedTime > 0.5F) {
         this.elapsedTime = 0.0F;
      }

      return inPosition;
   }

   /**
    * Traces a shot from (x, y) at angle degrees over range against the other side's ships. Returns
    * the shared result holding the nearest ship hit, or hit false with a null target. For each
    * ship, shields that are not weak are tested first with no margin. If no shield is hit, the
    * ship's intact components are tested, unless priority is Hull or the ship has no components,
    * in which case the hull shape is tested. Components and hulls use a margin of 2, which shrinks
    * their radius.
    */
   public final TargetResult aimShot(float x, float y, float angle, int range, Side side, AttackPriority priority) {
      Array<AlienShip> targets = side == Side.Red?this.blueShips:this.redShips;
      this.result.hit = false;
      this.result.target = null;
      this.result.startX = x;
      this.result.startY = y;
      // The start is kept in AngleUtils.tmpVector so that checkHit can measure each ship's squared
      // distance from it.
      AngleUtils.tmpVector.x = x;
      AngleUtils.tmpVector.y = y;
      float endX = x + MathUtils.cosDeg(angle) * range;
      float endY = y + MathUtils.sinDeg(angle) * range;
      float dx = endX - x;
      float dy = endY - y;
      float length = (float)Math.sqrt(dx * dx + dy * dy);
      this.result.dirX = dx;
      this.result.dirY = dy;
      // With this constant, dirY*px - dirX*py + lineOffset is zero on the line of fire; divided by
      // length it gives a point's signed distance from the line. Example: from (0,0) at angle 0
      // with range 100, dir is (100,0), lineOffset is 0, and the point (50,10) gets -10.
      this.result.lineOffset = endX * y + -x * endY;
      this.result.length = length;
      this.result.bestDistSq = 1.0E7F;
      // Perpendicular to the shot; checkHit uses it to step from a shape's centre onto the line of
      // fire.
      this.result.angle = angle + 90.0F;

      for(AlienShip ship : targets) {
         Array<Shield> shields = ship.getShields();
         boolean hasShields;
         if(shields != null) {
            hasShields = true;
         } else {
            hasShields = false;
         }

         if(hasShields) {
            if(shields.size > 0) {
               hasShields = true;
            } else {
               hasShields = false;
            }
         }

         Array<Weapon> components = ship.getComponents();
         boolean hasComponents = components.size != 0;
         boolean shieldHit = false;
         if(hasShields) {
            for(Shield shield : shields) {
               if(!shield.isWeak() && this.checkHit(ship.getPosition().x, ship.getPosition().y, shield.getHitbox(), ship, this.result, 0.0F)) {
                  shieldHit = true;
                  break;
               }
            }
         }

         // a ship whose shield was hit is not checked any further
         if(!shieldHit) {
            if(priority != AttackPriority.Hull && hasComponents) {
               for(Weapon component : components) {
                  if(!component.isDestroyed()) {
                     Shape body = component.getBody();
                     // The first component accepted as the new nearest ends the search for this
                     // ship.
                     if(this.checkHit(component.getPosition().x, component.getPosition().y, body, ship, this.result, 2.0F)) {
                        break;
                     }
                  }
               }
            } else {
               Shape shape = ship.getShape();
               this.checkHit(ship.getPosition().x, ship.getPosition().y, shape, ship, this.result, 2.0F);
            }
         }
      }

      return this.result;
   }

   /**
    * Counts a hit when the line of fire passes within the shape's radius of (x, y), the shape lies
    * ahead of the start and within the shot's length, and the ship is nearer the start than the
    * current best.
    */
   private boolean checkHit(float x, float y, Shape shape, AlienShip ship, TargetResult shot, float margin) {
      // signed distance from the point to the line of fire
      float offset = (shot.dirY * x - y * shot.dirX + shot.lineOffset) / shot.length;
      // distance of the point along the line of fire from the start
      float along = ((x - shot.startX) * shot.dirX + (y - shot.startY) * shot.dirY) / shot.length;
      float radius;
      // Type 0 is treated as a Rectangle, with half its width as the radius; any other type is
      // cast to Circle.
      if(shape.type == 0) {
         radius = ((Rectangle)shape).width / 2.0F;
      } else {
         radius = ((Circle)shape).radius;
      }

      radius -= margin;
      boolean hit = false;
      // Continuing the example: a circle of radius 15 with margin 2 gives 13, and offset -10 with
      // along 50 passes all three tests for length 100.
      if(Math.abs(offset) < radius && along + radius > 0.0F && along - radius < shot.length) {
         if(shot.target == null) {
            shot.target = ship;
            shot.bestDistSq = ship.getPosition().dst2(AngleUtils.tmpVector);
            hit = true;
         } else {
            float dist = ship.getPosition().dst2(AngleUtils.tmpVector);
            if(shot.bestDistSq > dist) {
               shot.target = ship;
               shot.bestDistSq = dist;
               hit = true;
            }
         }
      }

      if(hit) {
         this.result.hit = true;
         float hitAngle = shot.angle;
         this.result.radius = radius;
         this.result.offset = offset;
         // endX, endY is the foot of the perpendicular from (x, y) onto the line of fire; in the
         // example, (50,10) with offset -10 and angle 90 gives (50,0).
         this.result.endX = x + MathUtils.cosDeg(hitAngle) * offset;
         this.result.endY = y + offset * MathUtils.sinDeg(hitAngle);
      }

      return hit;
   }
}
