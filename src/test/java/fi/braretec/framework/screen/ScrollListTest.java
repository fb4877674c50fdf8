/*
 * Headless tests of ScrollList layout, scrolling, tap handling, nested lists, the scroll bar hit
 * area and the builder. Row counts the downs and taps handed to it. list builds a 200-wide
 * vertical list that fills from the top, with the view and content rectangles equal. frame makes a
 * PatchFrame from the region of ScreenTest.box(). frames steps update at 1/60 s, and every test
 * runs at least one update before checking layout.
 */
package fi.braretec.framework.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import fi.braretec.Headless;
import fi.braretec.framework.Settings;
import fi.braretec.framework.collision.Rectangle;

public class ScrollListTest {

	/** A list row as the game's rows are written: it counts the taps it is handed. */
	static final class Row extends ExpandableItem {
		int downs, taps;

		@Override
		protected void render(SpriteBatch batch) {
		}

		@Override
		protected void refresh() {
		}

		@Override
		public void onTouchDown(float x, float y, int pointer, int button) {
			downs++;
		}

		@Override
		public void onTouchUp(float x, float y, int pointer, int button) {
			taps++;
		}
	}

	private static ScrollList list(float y, float height) {
		// The same rectangle is passed for both the view and the content.
		return new ScrollList(new Rectangle(0, y, 200, height), new Rectangle(0, y, 200, height),
				ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
	}

	private static PatchFrame frame() {
		return new PatchFrame(ScreenTest.box().frames[0].parts[0].region, 2, 2, 2, 2);
	}

	private static void frames(ScrollList list, int n) {
		for (int i = 0; i < n; i++) {
			list.update(1 / 60f);
		}
	}

	@Test
	public void listLaysOutAndScrollsItsRows() {
		Headless.run(() -> {
			Rectangle view = new Rectangle(0, 0, 200, 300);
			ScrollList list = new ScrollList(view, new Rectangle(0, 0, 200, 300), ScrollList.Mode.Vertical,
					ScrollList.FillStrategy.FromTop);
			// Offset and position are zeroed so row positions are absolute.
			list.resetOffset(0, 0);
			list.setPosition(0, 0);
			list.setSpacing(0, 10);
			// Rows are 50 high with 10 of spacing, so each row sits 60 below the one before it.
			list.setItemSize(200, 50);
			Row[] rows = new Row[10];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new Row();
				list.addItem(rows[i]);
			}
			frames(list, 1);
			// From the top of the view down, one row height plus spacing apart.
			for (int i = 0; i < rows.length; i++) {
				// Row 0 starts at 300 minus 50, which is 240. The rows then go 180, 120 and so on
				// down to 240 - 540 = -300 for row 9, below the view.
				assertEquals(240 - 60 * i, rows[i].getBounds().position.y, 0.001f);
				assertEquals(50, rows[i].getBounds().height, 0.001f);
			}

			// A tap reaches the rows.
			list.onTouchDown(100, 150, 0, 0);
			list.onTouchUp(100, 150, 0, 0);
			assertEquals(1, rows[0].taps);

			// A drag upwards scrolls the rows up, and its release is not a tap.
			list.onTouchDown(100, 60, 0, 0);
			// Five drags of 30 px, with a frame after each, move 150 px upward in total.
			for (int i = 1; i <= 5; i++) {
				list.onDragged(100, 60 + 30 * i, 0);
				frames(list, 1);
			}
			// The release is where the drag ended, and it must not count as a tap.
			list.onTouchUp(100, 210, 0, 0);
			// Sixty frames, one second, let the scroll settle.
			frames(list, 60);
			assertEquals(1, rows[0].taps);
			// Nor is the release of a slow drag over a long way.
			list.onTouchDown(100, 60, 0, 0);
			// Thirty drags of 5 px also cover 150 px, but move less per frame.
			for (int i = 1; i <= 30; i++) {
				list.onDragged(100, 60 + 5 * i, 0);
				frames(list, 1);
			}
			list.onTouchUp(100, 210, 0, 0);
			assertEquals(1, rows[0].taps);
			// How far row 0 rose above its laid-out 240.
			float moved = rows[0].getBounds().position.y - 240;
			assertTrue("scrolled by " + moved, moved > 20);
			// The rows keep their 60 spacing, so they scroll together.
			assertEquals(rows[0].getBounds().position.y - 60, rows[1].getBounds().position.y, 0.001f);
		});
	}

	@Test
	public void aListInARowTakesTheTouchesOverIt() {
		Headless.run(() -> {
			// Outer covers y 0 to 300 and inner covers y 100 to 200, so y 150 lies inside both.
			ScrollList outer = list(0, 300);
			ScrollList inner = list(100, 100);
			Row row = new Row();
			inner.addItem(row);
			ScrollableItem holder = new ScrollableItem() {
				@Override
				protected void render(SpriteBatch batch) {
				}

				@Override
				protected void refresh() {
				}
			};
			// The holder row carries the inner list through this field.
			holder.scrollList = inner;
			outer.addItem(holder);
			outer.onTouchDown(100, 150, 0, 0);
			// The down reached the row inside the inner list.
			assertEquals(1, row.downs);
		});
	}

	@Test
	public void scrollBarIsLaidOutAtItsScale() {
		Headless.run(() -> {
			ScrollList list = list(0, 300);
			ScrollBarTexture style = new ScrollBarTexture();
			style.upRegion = style.downRegion = frame();
			// Every alpha and colour field is white, since only the layout is tested.
			style.upAlpha = style.idleAlpha = style.activeColor = Color.WHITE;
			style.barWidth = style.barThickness = 10;
			ScrollBar bar = list.enableScrollBar(style, 2, null, false);
			frames(list, 1);
			// Right of the 200 wide view, the 10 wide bar at scale 2 spans 190 to 210.
			bar.onTouchDown(208, 150, 0, 0);
			assertTrue(bar.isDragging());
		});
	}

	@Test
	public void builtListTakesTheBuildersMeasures() {
		Headless.run(() -> {
			Border border = new Border();
			border.primaryFrame = frame();
			// A 200 by 300 frame gives the list its size.
			border.primaryFrame.setSize(200, 300);
			ScrollListBuilder builder = new ScrollListBuilder(border, false);
			builder.setHeaderHeight(20);
			builder.setSpacingY(4);
			// Padding of 10 on each side leaves 200 - 20 = 180 for the list width.
			builder.enablePadding(true, 10);
			ScrollList list = builder.build();
			Row first = new Row();
			Row second = new Row();
			list.addItem(first);
			list.addItem(second);
			frames(list, 1);
			assertEquals(180, list.getWidth(), 0.001f);
			// The row is narrower again by the padding scaled by Settings.scale; at scale 1 that
			// is 160.
			assertEquals(180 - 20 * Settings.scale, first.getBounds().width, 0.001f);
			Rectangle a = first.getBounds();
			// The second row sits one row height plus 4 of spacing below the first.
			assertEquals(a.position.y - a.height - 4, second.getBounds().position.y, 0.001f);

			// Without auto, the padding is not taken off the rows.
			builder = new ScrollListBuilder(border, false);
			builder.enableAuto(false);
			builder.enablePadding(true, 10);
			list = builder.build();
			// The same row is reused in the new list, and the next update recomputes its bounds.
			list.addItem(first);
			frames(list, 1);
			assertEquals(list.getWidth(), first.getBounds().width, 0.001f);
		});
	}
}
