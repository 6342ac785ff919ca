/*
 * Sends the Firebase user id it is called back with as the set-once user property firebase_u_id,
 * so only the first value reaches the user profile.
 */
package com.google.ana;

import com.plugins.lib.base.OnCallBackListener;

import org.json.JSONObject;

// 把 Firebase 用户 ID 作为首次用户属性上报
public final class FirebaseIdReporter implements OnCallBackListener {

    @Override
    public final void onCallBack(String firebaseId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("firebase_u_id", firebaseId);
            AnalyticsTracker.userSetOnce(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
