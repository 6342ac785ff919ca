package android.support;

/** A promoted app: its name and its store link. */
public class j {
    public final String a;
    /**
     * Parsed as a Uri and opened with ACTION_VIEW when the app's page is clicked.
     */
    public final String b;

    public j(String name, String link) {
        this.a = name;
        this.b = link;
    }
}
