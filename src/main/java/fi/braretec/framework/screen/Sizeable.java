/*
 * Contract for a scalable, positionable item that also receives input: callers size, place, update
 * and draw it, read its bounds, position and size, and ask whether it is animating, updating,
 * persistent or proportional.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.input.InputListener;

public interface Sizeable extends InputListener {
    public void setScale(float scale);

    public void setPosition(float x, float y);

    public void update(float delta);

    public void setSize(float width, float height);

    public void draw(SpriteBatch spriteBatch);

    public void setVisible(boolean b);

    public Rectangle getBounds();

    public float getX();

    public float getY();

    public boolean isAnimating();

    public boolean isUpdating();

    public boolean isPersistent();

    public float getWidth();

    public float getHeight();

    public boolean isProportional();
}
