// Stand-in for the ThinkingData analytics SDK (no registry here serves it; its server does not run
// here). It keeps what it is sent so a test can read it.
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    /** The tracked events in order, each {"event": name, "properties": {...}}. */
    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    private final String distinctId = UUID.randomUUID().toString();

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            events.add(new JSONObject().put("event", eventName).put("properties", new JSONObject(properties.toString())));
        } catch (Exception ignored) {
        }
    }

    public synchronized void user_set(JSONObject properties) {
        copy(properties, false);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        copy(properties, true);
    }

    private void copy(JSONObject properties, boolean once) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!once || !userProperties.has(key)) {
                try {
                    userProperties.put(key, properties.get(key));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getDistinctId() {
        return distinctId;
    }
}
