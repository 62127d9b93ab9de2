// Stand-in for Gson's internal type helpers ($Gson$Types, named GsonTypes in Gson 2.13.1).
package d.b.d.N;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

public final class d_2 {

    private d_2() {
    }

    /** Returns an equal type that is serializable and has a working equals. */
    public static Type a(Type type) {
        return GsonTypes.canonicalize(type);
    }

    /** Returns the raw class of the type. */
    public static Class<?> g(Type type) {
        return GsonTypes.getRawType(type);
    }

    /** Whether the two types are equal. */
    public static boolean c(Type a, Type b) {
        return GsonTypes.equals(a, b);
    }

    /** Readable name of the type. */
    public static String k(Type type) {
        return GsonTypes.typeToString(type);
    }
}
