/*
 * Connects a Play services task success to FirebaseIdReporter by casting the result to String. The
 * task's result must therefore be a String, or the cast throws ClassCastException.
 */
package com.google.ana;

import com.google.android.gms.tasks.OnSuccessListener;

// 监听 Firebase ID 获取成功事件
public final class FirebaseIdSuccessListener implements OnSuccessListener {
    public final FirebaseIdReporter firebaseReporter;

    // 构造函数
    public FirebaseIdSuccessListener(FirebaseIdReporter reporter) {
        this.firebaseReporter = reporter;
    }

    // 回调函数，把获取到的 ID 交给 FirebaseIdReporter
    @Override
    public final void onSuccess(Object result) {
        firebaseReporter.onCallBack((String) result);
    }
}
