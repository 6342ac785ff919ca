package android.support;

/** A listener of messages. */
public interface h {
    /**
     * Called by g for each message posted under a key it listens on.
     */
    void a(i message);
}
