package com.plugins.lib.base;

import android.os.Handler;
import android.os.Looper;

public class TimerTools {
    /** Calls the listener once a second on the main thread, for good. */
    public static void startTimer(final OnCallBackListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCallBack("tick");
                // The next tick is posted only after the listener returns, so a slow listener
                // stretches the period past one second. No handle is kept, so nothing can stop it.
                handler.postDelayed(this, 1000L);
            }
        }, 1000L);
    }
}
