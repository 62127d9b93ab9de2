// Stand-in for Gson's JavaVersion helper.
package d.b.d.N;

public final class v {

    private v() {
    }

    /** Returns the Java major version, e.g. 17. */
    public static int a() {
        return Runtime.version().feature();
    }
}
