/*
 * Fetches a GCM instance-ID token for the subclass's sender id and compares it with the one stored
 * under "gcmtoken" in default shared preferences. When they differ, it may save the new token,
 * subscribes it to the topic channels and unsubscribes the old token. Subclasses supply the sender
 * id and topics, and decide through shouldSaveToken whether the new token is stored. Any failure
 * is caught and logged, and the stored token stays as it was unless the save already ran.
 */
package fi.braretec.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import fi.braretec.framework.Game;

import java.io.IOException;

public abstract class AbstractRegistrationIntentService extends IntentService {

    public abstract String getSenderId();
    public abstract String[] getTopics();
    
	/**
	 * Returning false keeps the old token stored, so the next run sees a difference again and
	 * repeats the subscriptions.
	 */
	public abstract boolean shouldSaveToken(String oldToken, String newToken);
	public AbstractRegistrationIntentService() {
		super("RegIntentService");
	}

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String oldToken = sharedPreferences.getString("gcmtoken", null);

        try {

            // String literals are interned, so every instance in the process locks the same
            // object.
            synchronized ("RegIntentService") {
                // In the (unlikely) event that multiple refresh operations occur simultaneously,
                // ensure that they are processed sequentially.
                InstanceID instanceID = InstanceID.getInstance(this);
                String senderId = this.getSenderId();
                
                String token = instanceID.getToken(senderId,
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                Log.i("RegIntentService", "GCM Registration old Token: " + (oldToken != null ? "present" : "none"));
                Log.i("RegIntentService", "GCM Registration new Token received");

                // Topic work happens only when the token has changed; an unchanged token is just
                // logged.
                if (!token.equals(oldToken)) {

                    // Save the token
                	if (shouldSaveToken(oldToken, token))
                		sharedPreferences.edit().putString("gcmtoken", token).commit();

                    // Subscribe to topic channels
                    updateTopicSubscription(token, true);

                    // The new token is subscribed before the old one is unsubscribed, and the old
                    // one only when a token was stored.
                    if (oldToken != null)
                    	//  Unsubscribe from topic channels old token
                    	updateTopicSubscription(oldToken, false);

                } else {
                    Log.d("RegIntentService", "token is the same");
                }
            }
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
        }
    }

    private void updateTopicSubscription(String token, boolean subscribe) throws IOException {
        final GcmPubSub pubSub = GcmPubSub.getInstance(this);
        
        String[] topics = getTopics();

	
        // The loop runs once and uses topics[0] only. An empty array throws, and the caller's
        // catch logs it.
        for (int i = 0; i <= 0; i++) {
            String topic = topics[0];

            if (subscribe) {
                pubSub.subscribe(token, "/topics/" + topic, null);
                Log.d("RegIntentService", "subscribing to topic " + topic);
            } else {
                pubSub.unsubscribe(token, "/topics/" + topic);
                Log.d("RegIntentService", "unsubscribe to topic " + topic);
            }
        }
        
        // When Game.debugMode is set, the token also joins or leaves /topics/debug, following the
        // subscribe flag.
        if (Game.debugMode) {
        	if (subscribe) {
        		pubSub.subscribe(token, "/topics/debug",null);
                Log.d("RegIntentService", "subscribing to debug topics");
        	} else {
        		pubSub.unsubscribe(token, "/topics/debug");
                Log.d("RegIntentService", "unsubscribe to debug topics");
        	}
        }
    }
}
