/*
 * Checks that MeasurementServiceProxy marshals its calls onto a binder. A fake Binder enforces the
 * interface token, logs each transaction's code, flags and arguments read back in order, and
 * writes replies for codes 11 and 15. Three proxy calls are then made in turn, and the log is
 * compared as a whole.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceProxyTest {

    @Test
    public void callsGoOutUnderTheirCodesWithTheArgumentsInOrder() throws Exception {
        List<String> seen = new ArrayList<>();
        // The reads must follow the proxy's write order, or the logged values come out wrong.
        // enforceInterface throws if the token differs.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.measurement.internal.IMeasurementService");
                if (code == 10) {
                    seen.add(code + " " + flags + " " + data.readLong() + " " + data.readString() + " " + data.readString() + " " + data.readString());
                } else if (code == 11) {
                    seen.add(code + " " + data.readInt());
                    // The no-exception header goes before the result, as in standard AIDL replies.
                    reply.writeNoException();
                    reply.writeString("instance-1");
                } else if (code == 15) {
                    seen.add(code + " " + data.readString() + " " + data.readString() + " " + data.readString() + " " + data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(Collections.<UserAttribute>emptyList());
                }
                return true;
            }
        };
        MeasurementServiceProxy proxy = new MeasurementServiceProxy(service);

        proxy.sendConditionalEvent(7L, "Home", "MainActivity", "com.selteza.gras");
        assertEquals("instance-1", proxy.getAppInstanceId(null));
        // The boolean is written as an int, so the log shows 1. The empty typed list reply yields
        // an empty result.
        assertTrue(proxy.getUserProperties("app", "filter", "from", true).isEmpty());
        // 10 is one-way (flag 1); a null metadata goes as 0
        assertEquals(Arrays.asList("10 1 7 Home MainActivity com.selteza.gras", "11 0", "15 app filter from 1"), seen);
    }
}
