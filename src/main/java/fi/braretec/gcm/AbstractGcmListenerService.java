/*
 * Turns each incoming GCM message into a system notification. The bundle's title and text become
 * its content, and an optional image URL becomes its large icon. Tapping it opens a web URL, a
 * Play Store listing or the subclass's target activity. Subclasses supply that activity class and
 * receive the message's messageId, if any, after the notification is posted.
 */
package fi.braretec.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import fi.braretec.battlestation.R;

import java.net.URL;

public abstract class AbstractGcmListenerService extends GcmListenerService {

	public abstract Class<?> getTargetClass();
	
	public abstract void onMessageIdReceived(String messageId);
	
    @Override
    public final void onMessageReceived(String from, Bundle data) {
        Log.d("MyGcmListenerService", "from: " + from + " bundle: " + data.toString());
        final String title = data.getString("title");
        final String text = data.getString("text");
        final String openUrl = data.getString("openUrl");
        final String largeIconUrl = data.getString("largeIconUrl");
        final String openGame = data.getString("openGame");
        final String messageId = data.getString("messageId");

        final Context context = getBaseContext();

        // Default tap target. openUrl takes priority over openGame, and either one replaces this
        // default.
        Intent intent = new Intent(context, getTargetClass());

        if (openUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else
        if (openGame != null) {
            // openGame is used as a package name appended to a market details URI.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + openGame));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }


        NotificationManager notificationManager = 
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        final NotificationCompat.Builder mBuilder = 
           new NotificationCompat.Builder(context)
.setContentTitle(title)
.setContentText(text)
        .setSmallIcon(R.drawable.icon);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true);

        if (largeIconUrl != null) {
        	
        	try {
        	    // The icon is downloaded synchronously on this thread. Any failure is printed, and
        	    // the notification is still posted without it.
        	    mBuilder.setLargeIcon(BitmapFactory.decodeStream(new URL(largeIconUrl).openStream()));
        	} catch (Exception e) {
        	    e.printStackTrace();
        	}

        }

        // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take this
        // message's intent extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // A fixed id means each new message replaces the previous notification instead of
        // stacking.
        final int mId = 1234;        
        notificationManager.notify(mId, mBuilder.build());
        
        if (messageId != null)
        	this.onMessageIdReceived(messageId);
    }
}
