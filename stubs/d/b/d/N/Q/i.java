// Stand-in for Gson's JsonTreeReader: a reader that promotes names through Gson's own access hook.
package d.b.d.N.Q;

import com.google.gson.internal.JsonReaderInternalAccess;

import d.b.d.P.b_2;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class i extends b_2 {

    public i(Reader in) {
        super(in);
    }

    /** Makes the next name readable as a string value. */
    public void b0() {
        try {
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
