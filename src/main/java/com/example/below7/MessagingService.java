/*
 * Turns each incoming push message into two results, in this order: the title and body from its
 * data map are saved to the default shared preferences, where a later start of MainActivity3 picks
 * them up for its dialog, and a notification is posted whose tap opens NotificationActivity with
 * the body as the "body" extra.
 */
package com.example.below7;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the shop's push messages: stores them for MainActivity3's dialog and posts a notification that
 * opens NotificationActivity.
 */
public class MessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A key missing from the data map gives null here, and SharedPreferences.Editor treats
        // putString with a null value like remove, so the stored key is cleared.
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String body = data.get("body");

        // MainActivity3.getMessageData reads these from the default preferences.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("message_title", title)
                .putString("message_data", body)
                .apply();

        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("body", body);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
        // extras instead of making a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating a channel whose id already
        // exists posts no duplicate, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 0 makes each message replace the previous notification rather than add
        // another.
        manager.notify(0, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
