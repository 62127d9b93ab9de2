/*
 * Updates the input's integer field n in place. An i instance is handed to b0. Otherwise n is
 * loaded through n() when it is zero, and 13, 12 and 14 become 9, 8 and 10. Any other value throws
 * IllegalStateException.
 */
package d.b.d.P;

import d.b.d.N.Q.i;
import d.b.d.N.w;

final class a extends w {
    @Override public void a(b_2 in) {
        if (in instanceof i) {
            ((i) in).b0();
            return;
        }

        int p = in.n;
        if (p == 0) {
            p = in.n();
        }
        if (p == 13) {
            in.n = 9;
        } else if (p == 12) {
            in.n = 8;
        } else if (p == 14) {
            in.n = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + in.Q() + in.C());
        }
    }
}
