/*
 * Stand-in for Google's GoogleCloudMessaging: only the token scope constant the registration
 * service passes to InstanceID.
 */
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";

	private GoogleCloudMessaging() {
	}
}
