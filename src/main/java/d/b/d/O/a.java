package d.b.d.O;

import d.b.d.N.d_2;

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
        b = d_2.a(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        a = d_2.g(b);
        // The type is final, so its hash is computed once; equals still compares through d_2.c.
        c = b.hashCode();
    }

    a(Type type) {
        // Null is rejected here before d_2.a ever sees it.
        Objects.requireNonNull(type);
        this.b = d_2.a(type);
        this.a = d_2.g(this.b);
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
        return o instanceof a && d_2.c(b, ((a) o).b);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return d_2.k(b);
    }
}
