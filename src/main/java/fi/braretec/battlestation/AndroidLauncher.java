/*
 * Android entry point: starts push-token registration, then runs the same Battlestation game the
 * desktop launcher builds.
 */
package fi.braretec.battlestation;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorvitro.battlestation.Battlestation;
import com.lorvitro.battlestation.DesktopPlatform;
import com.lorvitro.battlestation.stub.OfflineGameServices;

import fi.braretec.framework.input.DefaultInput;

/**
 * The game's Android activity: registers for push messages and starts the game.
 */
public final class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The registration service is started before initialize, so the token fetch runs alongside
		// game start-up.
		startService(new Intent(this, RegistrationIntentService.class));
		// The game gets the same platform, offline game services and input as on the desktop, with
		// a default Android configuration.
		initialize(new Battlestation(new DesktopPlatform(), new OfflineGameServices(), new DefaultInput()),
				new AndroidApplicationConfiguration());
	}
}
