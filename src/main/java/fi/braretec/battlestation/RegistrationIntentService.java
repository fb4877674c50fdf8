package fi.braretec.battlestation;

import fi.braretec.gcm.AbstractRegistrationIntentService;
import fi.braretec.shared.Services.GcmService;

/**
 * Fetches the game's push token and registers it with the studio's service; a replaced token is
 * unregistered there.
 */
public final class RegistrationIntentService extends AbstractRegistrationIntentService {

	@Override
	public String getSenderId() {
		return "YOUR_GCM_SENDER_ID";
	}

	@Override
	public String[] getTopics() {
		return new String[] { "battlestation" };
	}

	@Override
	public boolean shouldSaveToken(final String oldToken, final String newToken) {
		final GcmService service = new GcmService("YOUR_APP_ID", "YOUR_APP_SECRET");
		// A failed registration returns false, so the new token is not kept and the old one is not
		// unregistered.
		if (!service.register(newToken)) {
			return false;
		}
		// Null means there is no earlier token to drop.
		if (oldToken != null) {
			service.unregister(oldToken);
		}
		return true;
	}
}
