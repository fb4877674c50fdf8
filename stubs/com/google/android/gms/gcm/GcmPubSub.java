/*
 * Stand-in for Google's GCM topic subscriptions. The push server is not rebuilt: the stand-in keeps
 * the topics each token is subscribed to in memory, which is what the server would hold.
 */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.os.Bundle;

public final class GcmPubSub {
	private static GcmPubSub instance;

	/** Topics per token, as the push server would know them. */
	public final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();

	public static synchronized GcmPubSub getInstance(final Context context) {
		if (instance == null) {
			instance = new GcmPubSub();
		}
		return instance;
	}

	/**
	 * Takes any topic, unlike GCM, which throws IllegalArgumentException unless it starts with
	 * "/topics/".
	 */
	public synchronized void subscribe(final String token, final String topic, final Bundle extras) throws IOException {
		Set<String> topics = subscriptions.get(token);
		if (topics == null) {
			topics = new HashSet<String>();
			subscriptions.put(token, topics);
		}
		topics.add(topic);
	}

	public synchronized void unsubscribe(final String token, final String topic) throws IOException {
		final Set<String> topics = subscriptions.get(token);
		if (topics != null) {
			topics.remove(topic);
		}
	}
}
