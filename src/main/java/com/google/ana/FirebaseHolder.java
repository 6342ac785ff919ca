/*
 * Holds one FirebaseAnalytics instance for static access; it stays null until assigned.
 */
package com.google.ana;

import com.google.firebase.analytics.FirebaseAnalytics;

// 静态持有 FirebaseAnalytics 实例
public abstract class FirebaseHolder {
    public static FirebaseAnalytics firebaseAnalytics;
}
