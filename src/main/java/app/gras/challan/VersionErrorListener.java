package app.gras.challan;

import android.util.Log;

/**
 * Only logs the error. Nothing here moves the splash screen forward.
 */
public final class VersionErrorListener implements f1.q_2.a_2 {

    @Override
    public final void a(f1.u it) {
        Log.e("VersionInfo", "Network error", it);
        it.printStackTrace();
    }
}
