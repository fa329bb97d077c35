/*
 * Returns the app instance id. It uses the value cached in settings when present; otherwise it
 * blocks for up to 120 seconds while the measurement component supplies it. Waiting is refused on
 * the analytics worker thread and on the main thread, which leaves the id null and raises
 * TimeoutException. A fetched id is cached in settings with its elapsed-realtime stamp under
 * appInstanceIdLock.
 */
package app.analytics;

import android.os.SystemClock;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.util.zzc;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public final class AppInstanceIdFetcher implements Callable {
    public final AppMeasurementImpl owner;

    public AppInstanceIdFetcher(AppMeasurementImpl impl) {
        owner = impl;
    }

    @Override
    public final Object call() throws TimeoutException {
        String instanceId = owner.settings().getAppInstanceId();
        if (instanceId != null) return instanceId;
        AppMeasurementImpl impl = owner.getEvents();
        if (impl.workerExecutor().isCurrentThread()) {
            impl.logger().errorLog.log("Cannot retrieve app instance id from analytics worker thread");
        } else if (zzc.isMainThread()) {
            impl.logger().errorLog.log("Cannot retrieve app instance id from main thread");
        } else {
            // Wait up to 120 s in total, retrying with the remaining time
            Objects.requireNonNull((DefaultClock) impl.clock());
            long time = SystemClock.elapsedRealtime();
            instanceId = impl.waitForAppInstanceIdValue(120000L);
            Objects.requireNonNull((DefaultClock) impl.clock());
            long elapsed = SystemClock.elapsedRealtime() - time;
            // The second wait gets only what is left of the 120000 ms budget. If the first wait
            // returns null after 30000 ms, the second waits 90000 ms.
            if (instanceId == null && elapsed < 120000L)
                instanceId = impl.waitForAppInstanceIdValue(120000L - elapsed);
        }
        if (instanceId == null) {
            throw new TimeoutException();
        } else {
            SettingsStore store = owner.settings();
            // The id and its timestamp are written under one lock, so any reader holding that lock
            // sees them as a matching pair.
            synchronized (store.appInstanceIdLock) {
                store.appInstanceId = instanceId;
                Objects.requireNonNull((DefaultClock) store.clock());
                store.appInstanceIdTime = SystemClock.elapsedRealtime();
                return instanceId;
            }
        }
    }
}
