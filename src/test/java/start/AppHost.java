package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.gras.challan.ConfigHolder;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import server.StandInServer;

/**
 * Does what Android does for the app's process before its first screen and Robolectric leaves
 * out: it starts the content providers the manifest declares (Firebase starts through one). Also
 * the waits that the app's tests and the start command share.
 */
public final class AppHost {
    /** The requests made in this test whose reply is not handled yet. */
    private static final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
    /** The requests waiting for the main looper's turn. */
    private static final Set<CountDownLatch> held = ConcurrentHashMap.newKeySet();

    /**
     * The app's shared request queue (ConfigHolder's), built as Volley.newRequestQueue builds it but
     * sending each request only once the main looper has run what it held and then what that
     * posted: on a device the server answers after the next frame, so what that frame reports (a
     * spinner put back to its first row by a new adapter) comes before the reply, never after it.
     */
    private static RequestQueue queue;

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
        // Nor is a snackbar of the previous test showing, whose timeout went with its looper.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /** A fresh stand-in server and the app's process, as a test starts them; no request of an earlier test is left. */
    public static void startWithServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        startProcess();
        if (queue == null) {
            Network network = new BasicNetwork(new HurlStack());
            queue = new RequestQueue(new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley")),
                    request -> {
                        afterTheMainLoopersTurn();
                        return network.performRequest(request);
                    });
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
            });
            queue.start();
        }
        queue.cancelAll(r -> true);
        held.forEach(CountDownLatch::countDown);
        pending.clear();
        ConfigHolder.instance = new ConfigHolder(queue);
    }

    private static void afterTheMainLoopersTurn() {
        CountDownLatch turns = new CountDownLatch(1);
        held.add(turns);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> main.post(turns::countDown));
        try {
            turns.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        held.remove(turns);
    }

    /** Runs the main looper until the condition holds (network replies and threads run meanwhile). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            Thread.sleep(10);
        }
    }

    /** Waits until every request made so far has had its reply handled and no loading dialog shows. */
    public static void settle() throws InterruptedException {
        waitFor(() -> pending.isEmpty() && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 10000);
    }

    /** One turn of the main looper: runs what is due and what that posts (layout, selections). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
