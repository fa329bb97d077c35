package app.apiclient;

import java.lang.ref.WeakReference;

public final class WeakRefCallback extends android.support.v4.media.b_2 {

    /**
     * Weak reference so this callback does not keep the client alive. Once the client is
     * collected, k does nothing.
     */
    public WeakReference<ApiClientImpl> outerRef;

    public WeakRefCallback(ApiClientImpl instance) {
        outerRef = new WeakReference<>(instance);
    }

    @Override
    public final void k() {
        ApiClientImpl outerInstance = outerRef.get();
        if (outerInstance == null) return;

        ApiClientImpl.resume(outerInstance);
    }

}
