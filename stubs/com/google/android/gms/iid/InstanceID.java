/*
 * Stand-in for Google's InstanceID. The token server is not rebuilt: each app instance gets one
 * random token per sender and scope, kept until the process ends.
 */
package com.google.android.gms.iid;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.content.Context;
import android.os.Bundle;

public final class InstanceID {
	private static InstanceID instance;

	private final Map<String, String> tokens = new HashMap<String, String>();

	public static synchronized InstanceID getInstance(final Context context) {
		if (instance == null) {
			instance = new InstanceID();
		}
		return instance;
	}

	public synchronized String getToken(final String authorizedEntity, final String scope, final Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.isEmpty()) {
			throw new IOException("no sender id");
		}
		final String key = authorizedEntity + "/" + scope;
		String token = tokens.get(key);
		if (token == null) {
			token = UUID.randomUUID().toString();
			tokens.put(key, token);
		}
		return token;
	}
}
