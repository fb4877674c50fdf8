package fi.braretec.framework.animation;

import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;

public final class AnimationRef implements StoreListener {

	public String animId;

	/**
	 * onSave writes animId to the element, and onLoad reads it back.
	 */
	@Override
	public final void onSave(final XmlElement element) {
		element.setAttribute("aid", animId);
	}

	@Override
	public final void onLoad(final XmlElement element) {
		if (element.hasAttributes()) {
			animId = element.getAttribute("aid");
			// The literal string "null" is read back as a null id, so a saved null id does not
			// load as the text "null".
			if ("null".equals(animId))
				animId = null;
		}
	}
}
