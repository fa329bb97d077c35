/*
 * Holds ClientImpl only weakly, so this callback does not keep it alive; k resumes it through
 * ClientImpl.resume if it is still reachable, and otherwise does nothing.
 */
package app.apiclient;

import java.lang.ref.WeakReference;

public final class WeakRefCallback extends android.support.v4.media.b_2 {

    public WeakReference<ClientImpl> outerRef;

    public WeakRefCallback(ClientImpl instance) {
        outerRef = new WeakReference<>(instance);
    }

    @Override
    public final void k() {
        ClientImpl outerInstance = outerRef.get();
        if (outerInstance == null) return;

        ClientImpl.resume(outerInstance);
    }

}
