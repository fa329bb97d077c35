package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start command: starts the stand-in server, launches the app's launcher activity and follows
 * the screens it opens, printing each screen's title and visible texts and saving a screenshot
 * under target/screens/. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Caps the number of screens followed, so a cycle of screens cannot run forever.
     */
    private static final int MAX_SCREENS = 10;
    /**
     * Each screen gets at most this long to start the next one.
     */
    private static final long WAIT_MS = 8000;
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        AppHost.startWithServer();
        screens.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Without a launcher activity there is no first screen to open.
        if (launchers.isEmpty()) throw new AssertionError("no launcher activity in the manifest of " + pkg);
        // Uses the first match; setClassName also makes the intent explicit, so getComponent works
        // in the loop.
        Intent next = launch.setClassName(pkg, launchers.get(0).activityInfo.name);
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // visible() attaches the window, so views are laid out and have a size to draw.
            Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
            next = follow(activity, n);
        }
    }

    /** Waits for the screen to settle, shows it and returns the next screen it starts in the app, or null. */
    private Intent follow(Activity activity, int n) throws InterruptedException, IOException {
        Intent started = null;
        // Polls every 10 ms and ends once a start is seen or WAIT_MS has passed, in which case
        // started stays null.
        for (long end = System.currentTimeMillis() + WAIT_MS; started == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(activity).getNextStartedActivity();
            // A start made through the application context is recorded on the application's
            // shadow, not the activity's, so both are checked.
            if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Screen 3 gives a name like "03-" followed by the activity's simple class name.
        String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
        System.out.println("\n== Screen " + n + ": " + activity.getClass().getName() + "  title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        save(activity.getWindow().getDecorView().getRootView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog whose context unwraps to this activity is printed, so a dialog left from
        // an earlier screen is not shown again.
        if (dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity) {
            System.out.println("-- dialog:");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView().getRootView(), name + "-dialog");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        if (started == null) {
            System.out.println("-- stays on this screen");
        } else if (started.getComponent() == null || !started.getComponent().getPackageName().equals(activity.getPackageName())) {
            System.out.println("-- leaves the app: " + started);
            started = null;
        } else {
            System.out.println("-- starts " + started.getComponent().getClassName());
        }
        return started;
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
    }

    private static void collect(View v, List<String> texts) {
        // isShown also checks ancestors, so a hidden view and its whole subtree are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().trim();
            // An empty field shows its hint in brackets, for example "[Amount]".
            if (text.isEmpty() && tv.getHint() != null) text = "[" + tv.getHint() + "]";
            // Newlines are flattened so that each text prints on one line.
            if (!text.isEmpty()) texts.add(v.getClass().getSimpleName() + ": " + text.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }

    private void save(View root, String name) throws IOException {
        // A view that is not laid out has zero size, and createBitmap would throw for it, so
        // nothing is saved.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot: " + file.getPath());
    }
}
