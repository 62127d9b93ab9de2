/*
 * Plain JUnit tests, run without Robolectric, on classes reached through short names. They assert
 * what c() and d() return for anonymous subclasses of d.b.d.O.a, how equals and hashCode treat
 * them, and the message thrown when no type argument is given. They check how a.a changes the
 * field n of two reader types and what those readers return next. They also check that
 * b_2.a().b(...) lets a private Gson field be read.
 */
package d.b.d.P;

import static org.junit.Assert.*;

import com.google.gson.JsonPrimitive;

import d.b.d.N.Q.i;
import d.b.d.N.R.b_2;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class LibraryPiecesTest {

    @Test
    public void typeTokenReadsTheTypeArgument() {
        d.b.d.O.a token = new d.b.d.O.a<List<String>>() {};
        assertEquals(List.class, token.c());
        assertEquals("java.util.List<java.lang.String>", token.d().toString());
        d.b.d.O.a same = new d.b.d.O.a<List<String>>() {};
        assertEquals(same, token);
        assertEquals(same.hashCode(), token.hashCode());
        assertNotEquals(new d.b.d.O.a<List<Integer>>() {}, token);
        // A raw anonymous subclass with no type argument is expected to fail at construction.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new d.b.d.O.a() {});
        assertEquals("Missing type parameter.", e.getMessage());
    }

    @Test
    public void promotionTurnsAPeekedNameIntoAString() throws Exception {
        d.b.d.P.b_2 in = new d.b.d.P.b_2(new StringReader("{\"k\":\"v\"}"));
        in.beginObject();
        new a().a(in);
        // The reader is placed before the name "k". After a.a, n is expected to be 9, and the name
        // can then be read with nextString.
        assertEquals(9, in.n);
        assertEquals("k", in.nextString());
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new a().a(in));
        assertEquals("Expected a name but was STRING at path $.k", e.getMessage());
        assertEquals("v", in.nextString());
        // Each pair sets n to the first value and expects the second value after a.a.
        int[][] kinds = {{12, 8}, {13, 9}, {14, 10}};
        for (int[] kind : kinds) {
            in.n = kind[0];
            new a().a(in);
            assertEquals(kind[1], in.n);
        }
    }

    @Test
    public void treeReaderPromotesThroughItsOwnPath() throws Exception {
        i in = new i(new StringReader("{\"k\":1}"));
        in.beginObject();
        new a().a(in);
        // For this reader type, n is expected to stay 0 after the call, while the name still reads
        // through nextString.
        assertEquals(0, in.n);
        assertEquals("k", in.nextString());
        assertEquals(1, in.nextInt());
    }

    @Test
    public void accessorMakesAPrivateFieldReadable() throws Exception {
        Field value = JsonPrimitive.class.getDeclaredField("value");
        assertThrows(IllegalAccessException.class, () -> value.get(new JsonPrimitive("x")));
        // The first read above must fail with IllegalAccessException. After this call, the same
        // Field object is expected to read the value.
        b_2.a().b(value);
        assertEquals("x", value.get(new JsonPrimitive("x")));
    }
}
