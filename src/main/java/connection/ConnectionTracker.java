/*
 * Lazily creates one shared tracker and binds services through Context.bindService, but refuses to
 * bind when the explicit target component belongs to a package flagged as stopped. bindService
 * checks the context and then delegates to bindIfNotStopped. That method looks up the package's
 * ApplicationInfo flags and either logs a warning and returns false, or returns the platform bind
 * result. The four list fields all refer to the same immutable empty list.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.wrappers.Wrappers;

import java.util.Collections;
import java.util.List;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * Marked volatile so that a thread passing the first null check in getInstance sees a fully
     * constructed tracker.
     */
    public static volatile ConnectionTracker instance;
    public final List<String> stoppedPackages = Collections.EMPTY_LIST;
    public final List<String> trackedServices = stoppedPackages;
    public final List<String> boundServices = trackedServices;
    public final List<String> pendingServices = boundServices;

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second check, made under the lock, ensures that only one instance is built
                // when two threads both pass the first check.
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int bindFlags) {
        // This forces a NullPointerException for a null context before any package lookup.
        context.getClass();
        return bindIfNotStopped(context, intent, serviceConnection, bindFlags);
    }

    public final boolean bindIfNotStopped(Context context, Intent intent, ServiceConnection serviceConnection, int bindFlags) {
        boolean isStopped = false;
        String packageName;
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so packageName stays null and the stopped check is
        // skipped.
        if (component != null) {
            packageName = component.getPackageName();
            // result is ignored
            "com.google.android.gms".equals(packageName);
        } else {
            packageName = null;
        }
        if (packageName != null) {
            try {
                // 0x200000 is the flag of an application in the stopped state
                if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    isStopped = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package counts as not stopped, so bindService runs and decides the
                // outcome itself.
                isStopped = false;
            }
        }
        if (isStopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            // Returning false without calling bindService means the ServiceConnection never
            // receives callbacks for this attempt.
            return false;
        } else {
            return context.bindService(intent, serviceConnection, bindFlags);
        }
    }
}
