package android.support;

/** The cross-promotion message types. */
public final class f {
    /** The app info arrived. */
    public static final int m = 1;
    /** The app info request failed. */
    public static final int n = 2;
}
