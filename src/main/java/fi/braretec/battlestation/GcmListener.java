package fi.braretec.battlestation;

import fi.braretec.gcm.AbstractGcmListenerService;
import fi.braretec.shared.Services.GcmService;

/**
 * The game's push listener: a message's notification opens the game, and its id is reported back
 * to the studio's service.
 */
public final class GcmListener extends AbstractGcmListenerService {

	@Override
	public Class<?> getTargetClass() {
		// The activity that a notification opens.
		return AndroidLauncher.class;
	}

	@Override
	public void onMessageIdReceived(final String messageId) {
		// A new GcmService is made for each message.
		new GcmService("YOUR_APP_ID", "YOUR_APP_SECRET").notifyReceived(messageId);
	}
}
