package d.b.d.O;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class a<T> {

    final Type b;
    final Class a;
    final int c;

    /**
     * Meant for anonymous subclasses; a subclass with no type argument fails with
     * RuntimeException.
     */
    protected a() {
        // The type argument is read from the anonymous subclass's generic superclass
        Type superClass = getClass().getGenericSuperclass();
        if(superClass instanceof Class) throw new RuntimeException("Missing type parameter.");
        b = GsonTypes.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        a = GsonTypes.getRawType(b);
        // The type is final, so its hash is computed once; equals still compares through
        // GsonTypes.equals.
        c = b.hashCode();
    }

    a(Type type) {
        // Null is rejected here before GsonTypes.canonicalize ever sees it.
        Objects.requireNonNull(type);
        this.b = GsonTypes.canonicalize(type);
        this.a = GsonTypes.getRawType(this.b);
        this.c = this.b.hashCode();
    }

    public static a a(Class<?> type) {
        return new a(type);
    }
    public static a b(Type type) {
        return new a(type);
    }

    public final Class c() {
        return a;
    }

    public final Type d() {
        return b;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a && GsonTypes.equals(b, ((a) o).b);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return GsonTypes.typeToString(b);
    }
}
