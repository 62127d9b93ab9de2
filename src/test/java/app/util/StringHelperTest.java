/*
 * Checks three StringHelper utilities under Robolectric: a float calculation with an exact
 * expected result of 7, reading back a strong binder written to a parcel, and logging a remote
 * error so that its cause appears under the given tag.
 */
package app.util;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void interpolatesReadsBindersAndLogsRemoteErrors() {
        assertEquals(7f, StringHelper.subtractThenMultiply(10f, 4f, 0.5f, 4f), 0f);
        Binder binder = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        // Rewound to the start so the read finds the binder that was just written.
        parcel.setDataPosition(0);
        assertSame(binder, StringHelper.readInterfaceAndRecycle(parcel).asBinder());
        Throwable cause = new IllegalStateException("x");
        assertNotNull(StringHelper.logAndReturnRemoteException("Tag", cause));
        assertSame(cause, ShadowLog.getLogsForTag("Tag").get(0).throwable);
    }
}
