// Stand-in for Firebase Analytics: it keeps the logged events, and the app instance id is made
// once and kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    public final List<String> events = new ArrayList<>();
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Only the event name is kept; parameters are dropped.
        events.add(name);
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(appInstanceId);
    }
}
