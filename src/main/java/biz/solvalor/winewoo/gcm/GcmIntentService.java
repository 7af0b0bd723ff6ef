package biz.solvalor.winewoo.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import biz.solvalor.kbproviders.gcm.KBGcmIntentService;
import biz.solvalor.winewoo.MainActivity_;
import biz.solvalor.winewoo.R;

/**
 * GCM push service, started by {@link GcmBroadcastReceiver}.
 *
 * The notification is titled with the app name and shows the "message" extra of the push. A tap
 * opens the app.
 */
public class GcmIntentService extends KBGcmIntentService {

    private static final String CHANNEL_ID = "push";
    private static final String MESSAGE_KEY = "message";

    @Override
    protected Notification buildNotification(Bundle msg) {
        String title = getString(R.string.app_name);
        String message = msg.getString(MESSAGE_KEY);
        // From Android 8 a notification is only shown through a channel; creating it again is a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity_.class),
                PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .build();
    }
}
