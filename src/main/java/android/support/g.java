package android.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The message dispatcher: listeners by key, and the last app info posted (a list of j).
 */
public class g {
    /**
     * The one instance that every caller of a() shares.
     */
    private static final g instance = new g();

    public final HashMap a_3 = new HashMap();
    public List b = new ArrayList();

    public static g a() {
        return instance;
    }

    /** Removes one listener of the key. */
    public synchronized void a(String key, h listener) {
        ArrayList listeners = (ArrayList) a_3.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** Posts a message to the key's listeners; an f.m message carrying apps keeps them as the app info. */
    public void a(String key, i message) {
        ArrayList listeners;
        synchronized (this) {
            // Only an f.m message with a List payload replaces the app info; other messages leave
            // it. The list is kept as given.
            if (message != null && message.o == f.m && message.p instanceof List) {
                b = (List) message.p;
            }
            // Listeners are copied under the lock and called outside it, so one may remove itself
            // mid-call. A key with no listeners reaches none.
            listeners = a_3.containsKey(key) ? new ArrayList((ArrayList) a_3.get(key)) : new ArrayList();
        }
        for (Object listener : listeners) {
            ((h) listener).a(message);
        }
    }
}
