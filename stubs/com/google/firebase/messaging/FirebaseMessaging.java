// Stand-in for Firebase Cloud Messaging, a Google service that can't be reached here: it hands out a token of
// its own, random and the same for the whole process, as a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase's token Task can still be pending when returned; this one is always complete.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
