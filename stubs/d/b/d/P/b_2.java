// Stand-in for Gson's JsonReader: Gson's own reader plus the peeked-kind field the app reads.
package d.b.d.P;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Peeked kinds kept in {@link #n}: 0 nothing peeked; 8/9/10 a string value (single-quoted,
 * double-quoted, unquoted); 12/13/14 a name (single, double, unquoted). {@link #n()} maps NAME to
 * 13 and STRING to 9; every other token to 20 + its JsonToken ordinal (BEGIN_ARRAY 20,
 * END_ARRAY 21, BEGIN_OBJECT 22, END_OBJECT 23, NUMBER 26, BOOLEAN 27, NULL 28,
 * END_DOCUMENT 29).
 */
public class b_2 extends JsonReader {

    /** The peeked kind, see the class comment. */
    public int n;

    public b_2(Reader in) {
        super(in);
    }

    /** Peeks the next token, stores its kind in {@link #n} and returns it. */
    public int n() {
        JsonToken token = Q();
        switch (token) {
            case NAME:
                n = 13;
                break;
            case STRING:
                n = 9;
                break;
            default:
                n = 20 + token.ordinal();
                break;
        }
        return n;
    }

    /** Returns the next token without consuming it. */
    public JsonToken Q() {
        try {
            return peek();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the reader's position for error messages, e.g. " at path $.x". */
    public String C() {
        return " at path " + getPath();
    }

    /**
     * Reads a string value; a name promoted to a value (n of 8, 9 or 10 with a NAME next) is read
     * as that name.
     */
    @Override
    public String nextString() throws IOException {
        boolean promoted = n == 8 || n == 9 || n == 10;
        n = 0;
        if (promoted && peek() == JsonToken.NAME) {
            return nextName();
        }
        return super.nextString();
    }
}
