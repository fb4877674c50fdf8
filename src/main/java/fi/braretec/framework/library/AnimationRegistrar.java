/*
 * Collects each parsed element that has attributes into LibraryLoader.animationDefs under its n
 * attribute, replacing any earlier element with that key.
 */
package fi.braretec.framework.library;

import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlElementListener;

final class AnimationRegistrar implements XmlElementListener {
    @Override
    public final void onElement(XmlElement xmlElement) {
        if (xmlElement.hasAttributes()) {
            LibraryLoader.animationDefs.put(xmlElement.getAttribute("n"), xmlElement);
        }
    }

}
