package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Does what Android does for the app's process before its first screen and Robolectric leaves
 * out: it starts the content providers the manifest declares (Firebase starts through one). Also
 * the waits that the app's tests and the start command share.
 */
public final class AppHost {

    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // A new process starts with FileProvider's roots unread; Robolectric keeps statics from the
        // previous test, whose files lived in another temporary directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A fresh stand-in server and the app's process, as a test starts them. */
    public static void startWithServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        startProcess();
    }

    /** Runs the main looper until the condition holds (network replies and threads run meanwhile). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen the activity starts, waiting up to the given time. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    /** The latest dialog once one is showing. */
    public static Dialog dialog(long millis) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), millis);
        return ShadowDialog.getLatestDialog();
    }
}
