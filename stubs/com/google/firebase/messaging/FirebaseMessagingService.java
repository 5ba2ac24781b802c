// Stand-in for Firebase Cloud Messaging's service base class: the push SDK, which can't be reached here, would
// start it for the action com.google.firebase.MESSAGING_EVENT and hand each message to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
