// Stand-in for Gson's JsonReaderInternalAccess: promotes a name to a value on a reader.
package d.b.d.N;

import d.b.d.P.b_2;

public abstract class w {

    /** Makes the next name readable as a string value. */
    public abstract void a(b_2 in);
}
