package biz.solvalor.kbproviders.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles one GCM intent per call on the IntentService worker thread. Subclasses decide the
 * notification content.
 */
public abstract class KBGcmIntentService extends IntentService {

	public KBGcmIntentService() {
        super("KBGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Empty extras skip all handling, but the wake lock is still released below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             */
            switch (messageType) {
                // Send errors, deleted-message notices and regular messages all post a
                // notification. Unknown types are ignored.
                case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
                    sendNotification(extras);
                break;
                case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
                    sendNotification(extras);
                break;
                case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
                    // If it's a regular GCM message, do some work.
                    // Post notification of received message.
                    sendNotification(extras);
                
                break;
                default:
                break;
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        KBGcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle msg) {
    	Notification notification = buildNotification(msg);
        // Sound, vibration and auto-cancel are added on top of whatever buildNotification set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the wake lock id that startWakefulService put in the extras, so deliveries get
        // different ids and don't replace each other. getInt gives 0 if the extra is absent.
        notificationManager.notify(msg.getInt("android.support.content.wakelockid"),notification);
    }

    protected abstract Notification buildNotification(Bundle msg);
}
