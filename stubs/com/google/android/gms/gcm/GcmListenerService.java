/*
 * Stand-in for Google's GCM listener service (Google Play services are not served by a public
 * registry). It is the base the project's push listener extends; the push server that would call
 * onMessageReceived is not rebuilt: tests and callers invoke it directly.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/** Called with the sender and the data of one push message. */
	public void onMessageReceived(final String from, final Bundle data) {
	}
}
