package android.support;

/** A message: its type (f) in o, and what it carries in p (the promoted apps, with f.m). */
public class i {
    /**
     * o is checked against f.m; any other value leaves the app info as it was.
     */
    public final int o;
    public final Object p;

    public i(int type, Object payload) {
        this.o = type;
        this.p = payload;
    }
}
