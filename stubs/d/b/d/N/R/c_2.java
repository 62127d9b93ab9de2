// Stand-in for Gson's reflection accessor for Java 9 and later.
package d.b.d.N.R;

import java.lang.reflect.AccessibleObject;

final class c_2 extends b_2 {

    /** Makes the member accessible, or throws IllegalStateException when the module forbids it. */
    @Override
    public void b(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            if (!ao.trySetAccessible()) {
                throw new IllegalStateException("Cannot make " + ao + " accessible", e);
            }
        }
    }
}
