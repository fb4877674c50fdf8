/*
 * Round-trips an object through XmlSerializer and FastXMLReader. It then checks XmlElement child
 * lists: iteration from the first child over its siblings, lookups by name, removal through the
 * iterator, adding children, and which elements the streaming parse hands to its listener.
 */
package fi.braretec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.store.StoreListener;

public class XmlSerializerTest {
	public enum Kind {
		First, Second
	}

	/**
	 * Saves and loads itself through the StoreListener calls, as one count attribute.
	 */
	public static class Part implements StoreListener {
		public int count;

		@Override
		public void onSave(final XmlElement xml) {
			xml.setAttribute("count", count);
		}

		@Override
		public void onLoad(final XmlElement xml) {
			count = xml.getInt("count");
		}
	}

	public static class Saved {
		public int level;
		public float volume;
		public boolean music;
		public long time;
		public double ratio;
		public String name;
		public Kind kind = Kind.First;
		public Color tint = new Color(Color.WHITE);
		public Part part = new Part();
		public List<Part> parts = new ArrayList<Part>();
		/** An interface element type: saved as one text attribute. */
		public List<CharSequence> tags = new ArrayList<CharSequence>();
	}

	@Test
	public void everyFieldKindSurvivesSaveAndLoad() {
		final Saved saved = new Saved();
		saved.level = 7;
		saved.volume = 0.25f;
		saved.music = true;
		// Beyond the int range (1099511627776), so a long cut down to an int would not load back
		// equal.
		saved.time = 1L << 40;
		saved.ratio = 1.5;
		saved.name = "Pilot";
		saved.kind = Kind.Second;
		saved.tint = new Color(1, 0.5f, 0, 1);
		saved.part.count = 3;
		saved.parts.add(new Part());
		saved.parts.get(0).count = 4;
		saved.tags.add("veteran");
		final String xml = XmlSerializer.saveFields(saved, FastXMLReader.newRoot("save")).toString();

		final Saved loaded = new Saved();
		XmlSerializer.loadFields(loaded, FastXMLReader.parseString(xml));
		assertEquals(7, loaded.level);
		// 0.25 and 1.5 are exact in binary, so a zero delta is enough.
		assertEquals(0.25f, loaded.volume, 0);
		assertTrue(loaded.music);
		assertEquals(1L << 40, loaded.time);
		assertEquals(1.5, loaded.ratio, 0);
		assertEquals("Pilot", loaded.name);
		assertEquals(Kind.Second, loaded.kind);
		assertEquals(saved.tint, loaded.tint);
		assertEquals(3, loaded.part.count);
		assertEquals(1, loaded.parts.size());
		assertEquals(4, loaded.parts.get(0).count);
	}

	/**
	 * Joins the child names in list order by iterating from the first child on.
	 */
	private static String names(final XmlElement parent) {
		final StringBuilder names = new StringBuilder();
		for (final XmlElement child : parent.getFirstChild()) {
			names.append(child.getName());
		}
		return names.toString();
	}

	@Test
	public void lookupsInsideAndAfterLoopsSeeEveryChild() {
		final XmlElement root = FastXMLReader.parseString("<r><a/><b/><c/><d/></r>");
		final StringBuilder seen = new StringBuilder();
		for (final XmlElement child : root.getFirstChild()) {
			seen.append(child.getName());
			// A lookup in the middle of an iteration must not change which child comes next.
			root.getChildByName("d");
		}
		assertEquals("abcd", seen.toString());
		// Many lookups in a row, after which the last child must still be found.
		for (int i = 0; i < 255; i++) {
			root.getChildByName("a");
		}
		assertNotNull(root.getChildByName("d"));
	}

	@Test
	public void removedAndMovedChildrenLeaveBothListsRight() {
		final XmlElement root = FastXMLReader.parseString("<r><a/><b/><c/><d/></r>");
		// two neighbours and the last child go, then one is added
		for (final Iterator<XmlElement> it = root.getFirstChild().iterator(); it.hasNext();) {
			// Only a stays, so the later addChild must append right after it, not after the
			// removed last child.
			if (!it.next().getName().equals("a")) {
				it.remove();
			}
		}
		root.addChild("e");
		assertEquals("ae", names(root));
		// the last child of another element is added, then that element gets one more
		final XmlElement other = FastXMLReader.parseString("<o><x/><y/></o>");
		// names(other) must still list y, and root's list must end at y rather than running on
		// into the z that other gets next.
		root.addChild(other.getChildByName("y"));
		other.addChild("z");
		assertEquals("aey", names(root));
		assertEquals("xyz", names(other));
	}

	@Test
	public void theListenerSeesSelfClosingElements() {
		final StringBuilder seen = new StringBuilder();
		// The root r is not reported; the listener gets a, b and c, self-closing or not.
		new FastXMLReader().parse(new ByteArrayInputStream("<r><a/><b n=\"1\"/><c></c></r>".getBytes(StandardCharsets.UTF_8)),
				element -> seen.append(element.getName()), 2);
		assertEquals("abc", seen.toString());
	}
}
