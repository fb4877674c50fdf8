/*
 * Something that can draw to a SpriteBatch, render through a ViewportRenderer and be disposed.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import fi.braretec.framework.graphics.ViewportRenderer;

public interface Drawable extends Disposable {
   void draw(SpriteBatch batch);

   void render(ViewportRenderer renderer);
}
