/*
 * Robolectric tests for the push message listener and the token registration service, each run
 * against a stub service server that is started before every test and stopped after it.
 * postedIntent hands a data bundle to a freshly created GcmListener, checks the notification
 * posted under id 1234, and returns the intent a tap on it would launch, which the message tests
 * inspect. The registration tests run RegistrationIntentService once, then compare the token saved
 * in preferences with what the stub server and the pub/sub instance recorded.
 */
package fi.braretec.battlestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;

import fi.braretec.stub.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
	private ServiceServer server;

	@Before
	public void startService() throws Exception {
		// Port 0 lets the stub take any free port. The data file is resolved against the basedir
		// system property, or against the working directory when that property is unset.
		server = new ServiceServer(Paths.get(System.getProperty("basedir", "."), "stubs/service/data.txt")).start(0);
		// Set for each test and cleared in stopService, so each test sees the port of its own
		// server.
		System.setProperty("braretec.service.url", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@After
	public void stopService() {
		// Cleared so no later test inherits a port whose server is gone.
		System.clearProperty("braretec.service.url");
		server.stop();
	}

	/**
	 * keysAndValues must hold an even count, with each key at an even index followed by its value;
	 * an odd count makes i + 1 run past the end and throw ArrayIndexOutOfBoundsException.
	 */
	private static Intent postedIntent(final String... keysAndValues) {
		final Bundle data = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		Robolectric.buildService(GcmListener.class).create().get().onMessageReceived("sender", data);
		final Context context = RuntimeEnvironment.getApplication();
		// Reads the notification posted under id 1234 from Robolectric's shadow of the
		// notification manager.
		final Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1234);
		assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// shadowOf on the PendingIntent gives back the Intent it was built from, which is what a
		// tap on the notification would start.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void messageOpensTheGameAndIsReported() {
		// A message carrying a messageId opens the game's launcher activity and has its id
		// reported. server.received collects the reported ids in order.
		final Intent intent = postedIntent("title", "Title", "text", "Text", "messageId", "m1");
		assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
		// A singleton list means the id was reported exactly once.
		assertEquals(Collections.singletonList("m1"), server.received);
	}

	@Test
	public void messageOpensItsUrlOrStorePage() {
		// openUrl yields a view intent whose data is the URL itself.
		Intent intent = postedIntent("title", "Title", "text", "Text", "openUrl", "http://example.org/news");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.org/news", intent.getDataString());
		intent = postedIntent("title", "Title", "text", "Text", "openGame", "com.lorvitro.next");
		assertEquals("market://details?id=com.lorvitro.next", intent.getDataString());
		// Neither message carries a messageId, so nothing was reported for either.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void newTokenIsRegisteredSavedAndSubscribedInPlaceOfTheOld() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString("gcmtoken", "old").commit();
		final GcmPubSub pubSub = GcmPubSub.getInstance(context);
		pubSub.subscribe("old", "/topics/battlestation", null);
		server.tokens.add("old");

		// handleIntent runs the service's work on this thread, so the asserts below see its
		// results.
		Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();

		final String token = prefs.getString("gcmtoken", null);
		// The server holds only the new token: the old one was removed, not kept alongside it.
		assertEquals(Collections.singletonList(token), server.tokens);
		assertEquals(Collections.singleton("/topics/battlestation"), pubSub.subscriptions.get(token));
		// The old token's set is empty rather than missing, so it was unsubscribed from the topic.
		assertTrue(pubSub.subscriptions.get("old").isEmpty());
	}

	@Test
	public void tokenIsNotSavedWhenTheServiceRefusesIt() {
		// Stopping the stub first makes the registration call fail.
		server.stop();
		final Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
		// A failed registration leaves no token in preferences.
		assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("gcmtoken", null));
	}
}
