/*
 * Models an animated, touchable screen element with a position, a lazily loaded FrameAnimation and
 * a Rectangle bounds centred on the position. Each update moves an animation progress value
 * forward or backward, and rebuilds the bounds when Game.resizeCount changes. Bounds come from the
 * animation's first-frame size times the absolute scale and zoom. reset starts a click cooldown,
 * fires the listener while unlocked and starts the reverse animation. The static flags supply
 * defaults shared by all instances: the initial flip, whether starting an animation jumps
 * progress, and whether switching forcing off keeps the item rewinding.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.graphics.GuiRenderer;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.library.AudioRef;

/**
 * Ordered by layer ascending; the argument is cast, so comparing with anything but a ScreenItem
 * throws ClassCastException.
 */
public class ScreenItem implements Comparable {
	/**
	 * Read once per instance, when the flipX field initialiser runs.
	 */
	public static boolean defaultFlipX = false;
	/**
	 * When true, startAnimating sets progress to 0.5 and startReverse sets it to 0.
	 */
	public static boolean animateProgress = false;
	/**
	 * Consulted when forcing is switched off: true keeps the item rewinding, false stops its
	 * animation at once.
	 */
	public static boolean keepWhenHidden = false;

	protected final Vector2 position;

	protected final Vector2 lastTouch;

	protected int layer;
	protected boolean hovered;
	protected int index;
	public String name;
	/**
	 * Built by updateBounds; null means it must be rebuilt before touch can hit.
	 */
	protected Shape bounds;

	protected boolean loaded;
	protected FrameAnimation animation;

	/**
	 * Animation time passed to draw, advanced or rewound by update's delta and kept just inside
	 * zero and the duration.
	 */
	protected float progress;
	protected boolean animating;
	private String animName;
	/**
	 * True while playing forward; false together with shrinking means playing backward.
	 */
	protected boolean finishing;
	/**
	 * Seconds left since reset; update lowers it and clears hovered only while it is still
	 * positive.
	 */
	protected float cooldown;
	private float resetTime;
	private boolean autoDecay;
	private ItemListener listener;

	protected float scaleX, scaleY, rotation;
	private boolean locked;
	private String tagName;
	protected boolean visible;
	private boolean finished;
	protected float zoom;
	private boolean trackButton;
	private boolean forced;

	protected Color tint;
	protected boolean tinted;
	private boolean restoreTint;
	private boolean flipX = ScreenItem.defaultFlipX;
	private boolean shrinking;

	public AudioRef resource;
	public ItemAction action;

	/**
	 * Game.resizeCount at the last bounds build; a mismatch in update forces a rebuild.
	 */
	private int lastVersion;

	protected Array<ShapeLayer> shapes;

	@Override
	public int compareTo(Object o) {
		ScreenItem item = (ScreenItem) o;
		if (item.layer > layer) {
			return -1;
		} else if (item.layer < layer) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The animation is not fetched here, so bounds stay null and touch misses until a draw or
	 * bounds request loads it by name; a null location becomes the string "null".
	 */
	public ScreenItem(final float x, final float y, String loc) {
		super();
		position = new Vector2(x, y);
		lastTouch = new Vector2();
		hovered = false;
		index = 0;
		if (loc == null) {
			name = "null";
		} else {
			name = loc;
		}
		loaded = false;
		animName = name;
		cooldown = 0;
		resetTime = 0.1f;
		autoDecay = true;
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		tagName = name;
		visible = true;
		zoom = 1;

		restoreTint = true;
		shrinking = true;
	}

	/**
	 * The x and y arguments are not stored, so position starts at the origin. A null animation is
	 * reported with a stack dump and leaves name null and the item unloaded, so the library loads
	 * it by that name (its fallback, if any).
	 */
	public ScreenItem(final int x, final int y, final FrameAnimation an) {
		super();
		position = new Vector2(0, 0);
		lastTouch = new Vector2();
		hovered = false;
		index = 0;
		if (an == null) {
			System.err.println("anim is null");
			Thread.dumpStack();
		} else {
			animation = an;
			name = an.name;
			animName = name;
			animation.setFlipped(flipX);
		}
		loaded = an != null;

		cooldown = 0;
		resetTime = 0.3f;
		autoDecay = true;
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		zoom = 1;
		tagName = name;
		visible = true;
		updateBounds();

		restoreTint = true;
		shrinking = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Restarts the click cooldown and fires the listener with optional tracking and sound, but
	 * only when unlocked. The reverse animation starts even when locked.
	 */
	public final void reset() {
		cooldown = resetTime;
		if (listener != null && !locked) {
			if (trackButton) {
				final Game instance = Game.getInstance();
				if (instance != null && tagName != null) {
					// Counts the press under tagName, which starts as the item name.
					instance.getTracker().incrementInt("buttons", tagName);
				}
			}
			listener.handle();
			if (resource != null) {
				resource.playIfLoaded();
			}
		}
		startReverse();
	}

	public void unload() {
		// Only the flag is cleared; draw keeps the old animation, but the next loadAnimation call
		// fetches it again.
		if (loaded) {
			loaded = false;
		}

	}

	/**
	 * ofsX and ofsY are not used; the item draws at its own position.
	 */
	public void draw(final float ofsX, final float ofsY, final SpriteBatch sb) {
		if (visible) {
			if (animation == null) {
				loadAnimation();
			}
			final float y = position.y;
			final float x = position.x;
			// The tinted path draws in the item's flip state with its tint, then restores the
			// batch colour if asked.
			if (tinted) {
				final float lastColor = sb.getPackedColor();
				sb.setColor(tint);
				animation.setFlipped(flipX);
				animation.draw(progress, x, y, scaleX, scaleY, rotation, sb);
				if (restoreTint) {
					sb.setPackedColor(lastColor);
				}
			} else {
				animation.setFlipped(flipX);
				animation.draw(progress, x, y, scaleX, scaleY, rotation, sb);
			}
			if (shapes != null) {
				// Shape layers draw through the shape renderer, so the sprite batch is ended
				// around them and begun again; the caller must pass a batch already begun.
				sb.end();
				final ShapeRenderer shape = GuiRenderer.instance.shapes;
				shape.useBatchTransform();
				for (ShapeLayer shapeLayer : shapes) {
					shapeLayer.draw(shape, x, y);
				}
				shape.end();
				sb.begin();
			}
		}

	}

	public final void setVisible(final boolean b) {
		visible = b;
	}

	public final FrameAnimation getAnimation() {
		return animation;
	}

	public final void setTint(final float r, final float g, final float b, final float a) {
		if (tint == null) {
			tint = new Color(1, 1, 1, 1);
		}
		tint.r = r;
		tint.g = g;
		tint.b = b;
		tint.a = a;
		tinted = true;
	}

	public final void markTinted(boolean b) {
		tinted = b;
	}

	public final boolean isHovered() {
		return hovered;
	}

	public final float getX() {
		return position.x;
	}

	public final float getY() {
		return position.y;
	}

	/**
	 * Fetches by animName from Game.library; the loaded flag prevents a second fetch, and bounds
	 * are rebuilt only if they are null.
	 */
	public void loadAnimation() {
		if (!loaded) {
			animation = Game.library.getAnimation(animName);
			animation.setFlipped(flipX);
			loaded = true;
			updateBounds();
		}
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * The argument is ignored; zoom becomes 2, so a 40 by 20 frame at scale 1 gets 80 by 40
	 * bounds.
	 */
	public final void enlarge(final float a) {
		if (!loaded) {
			loadAnimation();
		}
		zoom = 2;
		bounds = null;
		updateBounds();
	}

	/**
	 * Example: a 40 by 20 frame, scale 1, zoom 1 and position (100, 50) give a rectangle at (80,
	 * 40) sized 40 by 20; abs keeps negative scales from giving negative sizes.
	 */
	protected void updateBounds() {
		if (bounds == null) {
			if (!loaded) {
				loadAnimation();
			}
			final float width = animation.getWidth(0) * Math.abs(scaleX * zoom);
			final float height = animation.getHeight(0) * Math.abs(scaleY * zoom);
			final float px = position.x - (width / 2.0f);
			final float py = position.y - (height / 2.0f);
			bounds = new Rectangle(px, py, width, height);
			lastVersion = Game.resizeCount;
		}
	}

	/**
	 * Shifts the bounds by the same amount as the position, so bounds at (80, 40) for (100, 50)
	 * move to (-20, -10) for (0, 0); bounds must be a Rectangle.
	 */
	public void setPosition(final float x, final float y) {
		updateBounds();
		final Rectangle r = (Rectangle) bounds;
		final float dx = r.position.x - position.x;
		final float dy = r.position.y - position.y;
		position.x = x;
		position.y = y;
		r.position.x = dx + x;
		r.position.y = y + dy;
	}

	public final void setListener(final ItemListener l) {
		listener = l;
	}

	public final void setResetTime(final float f) {
		resetTime = f;
	}

	/**
	 * Plays forward; unless forced, update stops animating once progress reaches the duration.
	 */
	public final void startAnimating() {
		animating = true;
		finishing = true;
		shrinking = false;
		if (animateProgress) {
			progress = 0.5f;
		}
	}

	/**
	 * True when forced, animating, or not shrinking, which holds from startAnimating until the
	 * next reverse.
	 */
	public final boolean isActive() {
		return forced || animating || !shrinking;
	}

	public final boolean isAnimating() {
		return animating;
	}

	/**
	 * When not loaded, the bounds are not rebuilt here.
	 */
	public void setScale(final float scX, final float scY) {
		scaleX = scX;
		scaleY = scY;
		if (loaded) {
			bounds = null;
			updateBounds();
		}
	}

	public final void setHovered(final boolean b) {
		hovered = b;
	}

	@Deprecated
	public final void setProgress(final float p) {
		// Above 0.1 forces forward play that holds at the end, otherwise forcing is released; p is
		// assigned afterwards, so it overrides the 0.5 startAnimating may set.
		if (p > 0.1f) {
			setForced(true);
		} else {
			setForced(false);
		}
		progress = p;
	}

	/**
	 * A miss leaves lastTouch unchanged, and null bounds never hit.
	 */
	public final boolean touch(final float x, final float y) {
		boolean flag = false;
		if (bounds != null && bounds.contains(x, y)) {
			lastTouch.x = x;
			lastTouch.y = y;
			flag = true;
		}
		return flag;
	}

	public void update(final float delta) {
		if (Game.resizeCount != lastVersion) {
			lastVersion = Game.resizeCount;
			bounds = null;
			updateBounds();
		}
		if (animating) {
			// Forward play is capped just below the duration, e.g. duration 1.0, progress 0.98 and
			// delta 0.05 give 0.99999; a forced item stays animating there.
			if (finishing || forced) {
				float animDuration;
				if (animation != null) {
					animDuration = animation.getDuration();
				} else {
					animDuration = 0.0f;
				}
				progress += delta;
				if (progress > animDuration) {
					progress = animDuration - 0.00001f;
					if (!forced) {
						animating = false;
					}
				}
			} else if (shrinking) {
				// Backward play stops just above zero.
				progress -= delta;
				if (progress < 0) {
					progress = 0.00001f;
					animating = false;
				}
			} else {
				// Neither finishing nor shrinking: progress grows with no cap.
				progress += delta;
			}
		}

		// Each update takes at most 0.02 from the cooldown, so a long frame cannot end it at once.
		if (autoDecay) {
			if (delta > 0.02f) {
				cooldown -= 0.02f;
			} else {
				cooldown -= delta;
			}
			// Once the cooldown has run out, update returns before clearing hovered. With autoDecay
			// on, hovered is cleared only during the cooldown, so a click then is dropped.
			if (!(cooldown > 0)) {
				return;
			}
		}
		hovered = false;
	}

	public final void setLocked(final boolean b) {
		locked = b;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void startReverse() {
		shrinking = true;
		animating = true;
		finishing = false;
		if (animateProgress) {
			progress = 0;
		}
	}

	public final void setFlipX(final boolean b) {
		flipX = b;
		if (animation != null) {
			animation.setFlipped(b);
		}
	}

	/**
	 * Switching forcing off always sets shrinking and clears finishing; keepWhenHidden decides
	 * whether the rewind still runs.
	 */
	private void setForced(boolean b) {
		forced = b;
		if (forced) {
			startAnimating();
		} else {
			if (keepWhenHidden) {
				animating = true;
				shrinking = true;
				finishing = false;
			} else {
				animating = false;
				shrinking = true;
				finishing = false;
			}
		}
	}

}
