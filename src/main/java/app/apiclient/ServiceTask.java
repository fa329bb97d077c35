/*
 * Carries one of several jobs in two Object slots plus an int kind, which a switch in run picks.
 * Kind 1 wipes an app's stored analytics data and logs its install again, 2 reads a config string
 * into an AtomicReference and wakes a waiter, 3 sends the current screen to the remote service, 4
 * builds the engine's upload components and starts uploads, 5 to 7 drive task continuations and
 * listeners, and any other kind times out a pending messenger request. Each case casts first and
 * second to fixed types, so the arguments must match the kind.
 */
package app.apiclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.AnalyticsEngine;
import app.analytics.AnalyticsFlags;
import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsService;
import app.analytics.AnalyticsStore;
import app.analytics.AppIdentity;
import app.analytics.AppMeasurementImpl;
import app.analytics.AppMetadata;
import app.analytics.NetworkChecker;
import app.analytics.RemoteServiceClient;
import app.analytics.ScreenInfo;
import app.analytics.ServiceApi;
import app.analytics.UploadDispatcher;
import app.analytics.UploadScheduler;
import ipc.MessengerConnection;
import ipc.PendingRequest;
import ipc.RequestException;
import measurement.LongPreference;
import measurement.MeasurementConfig;
import tasks.ContinuationListener;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

public final class ServiceTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ServiceTask(Object ob1, Object ob2, int type) {
        this.kind = type;
        this.first = ob1;
        this.second = ob2;
    }

    public ServiceTask(MessengerConnection client, PendingRequest request) {
        // Kind 8 has no case and so reaches the default timeout branch; the request goes in first
        // and the connection in second, the reverse of the parameter order.
        this(request, client,8);
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                final MessengerConnection client = (MessengerConnection) second;
                int index = ((PendingRequest) first).id;
                synchronized (client) {
                    // The request is looked up again by id under the connection's lock; if it has
                    // already been removed, the timeout does nothing.
                    PendingRequest request = client.requests.get(index);
                    if (request == null)
                        return;

                    Log.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(index).toString());
                    // The request is removed before it is failed, so a later lookup by this id
                    // finds nothing; unbindIfIdle is then called while the lock is still held.
                    client.requests.remove(index);
                    request.fail(new RequestException(3, "Timed out waiting for response"));
                    client.unbindIfIdle();
                }
                return;
            case 1:
                ((AnalyticsService) first).engine.checkInitialized();
                AnalyticsEngine eventTracker = ((AnalyticsService) first).engine;
                AppMetadata machine = (AppMetadata) second;
                // When queued ids exist, they are copied into a new active list that replaces any
                // earlier one.
                if (eventTracker.queuedIds != null) {
                    eventTracker.activeIds = new ArrayList<>();
                    eventTracker.activeIds.addAll(eventTracker.queuedIds);
                }
                AnalyticsStore store = eventTracker.getStore();
                String appId = machine.appId;
                // A null or empty app id throws here, before any database work.
                Preconditions.checkNotEmpty(appId);
                store.checkOnWorkerThread();
                store.checkInitialized();
                try {
                    SQLiteDatabase database = store.getDatabase();
                    String[] args = {appId};
                    // Rows for the app are deleted from nine tables and the counts are summed; for
                    // example, 1 app row, 40 events and 3 user attributes give 44. Only a positive
                    // total is logged, and a SQLiteException is logged while the install logging
                    // below still proceeds.
                    int delete = database.delete("apps", "app_id=?", args) + 0 + database.delete("events", "app_id=?", args) + database.delete("user_attributes", "app_id=?", args) + database.delete("conditional_properties", "app_id=?", args) + database.delete("raw_events", "app_id=?", args) + database.delete("raw_events_metadata", "app_id=?", args) + database.delete("queue", "app_id=?", args) + database.delete("audience_filter_values", "app_id=?", args) + database.delete("main_event_params", "app_id=?", args);
                    if (delete > 0) {
                        store.logger().info.log("Reset analytics data. app, records", appId, delete);
                    }
                } catch (SQLiteException e) {
                    store.logger().error.log("Error resetting analytics data. appId, error", AnalyticsLogger.formatId(appId), e);
                }
                Context context = eventTracker.root.context;
                String packageName = machine.appId;
                String instanceId = machine.instanceId;
                boolean measurementEnabled = machine.measurementEnabled;
                boolean collectionEnabled = machine.collectionEnabled;
                boolean adIdEnabled = machine.adIdCollectionEnabled;
                long installTime = machine.installTime;
                // Stays Unknown unless the package label is found and is non-empty.
                String appName = "Unknown";
                PackageManager packageManager = context.getPackageManager();
                // Stays null when the install information can't be collected.
                AppMetadata appInfo = null;
                if (packageManager == null) {
                    eventTracker.root.logger().error.log("PackageManager is null, can not log app install information");
                } else {
                    String installerPackageName;
                    try {
                        installerPackageName = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        eventTracker.root.logger().error.log("Error retrieving installer package name. appId", AnalyticsLogger.formatId(packageName));
                        installerPackageName = "Unknown";
                    }
                    // Maps the installer: null becomes manual_install, com.android.vending becomes
                    // an empty string, and any other name, including Unknown from the error path,
                    // is kept.
                    String installer = installerPackageName == null ? "manual_install" : "com.android.vending".equals(installerPackageName) ?  "" : installerPackageName;
                    try {
                        long longVersionCode;
                        String versionName;
                        PackageInfo packageInfo = Wrappers.packageManager(context).getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            CharSequence label = Wrappers.packageManager(context).getApplicationLabel(packageName);
                            if (!TextUtils.isEmpty(label)) {
                                appName = label.toString();
                            }
                            versionName = packageInfo.versionName;
                            longVersionCode = (long) packageInfo.versionCode;
                        } else {
                            // Without package info, the version name is Unknown and the version
                            // code is Integer.MIN_VALUE.
                            versionName = "Unknown";
                            longVersionCode = Integer.MIN_VALUE;
                        }
                        Objects.requireNonNull(eventTracker.root);
                        MeasurementConfig config = eventTracker.root.config;
                        Objects.requireNonNull(config);
                        // The install time is reported only when the flag is enabled for this
                        // package; otherwise 0 is used.
                        long reportedInstallTime = config.isFlagEnabled(packageName, AnalyticsFlags.installTimeFlag) ? installTime : 0L;
                        eventTracker.root.config.refresh();
                        long appHash = eventTracker.root.utils().getAppHash(context, packageName);
                        appInfo = new AppMetadata(packageName, instanceId, versionName, longVersionCode, installer, 12780L, appHash, null, measurementEnabled, false, "", 0L, reportedInstallTime, 0, collectionEnabled, adIdEnabled, false);
                    } catch (PackageManager.NameNotFoundException unused) {
                        eventTracker.root.logger().error.log("Error retrieving newly installed package info. appId, appName", AnalyticsLogger.formatId(packageName), appName);
                    }
                }
                // Logging is skipped only for a restricted app whose measurement is disabled.
                // appInfo can still be null here when the package manager or the package info was
                // unavailable.
                if (!eventTracker.root.config.isRestricted(machine.appId) || machine.measurementEnabled) {
                    eventTracker.logAppInstall(appInfo);
                }
                return;
            case 2:
                AtomicReference atomicReference = (AtomicReference) second;
                // The reference is locked so that a thread waiting on it can be notified. notify
                // sits in finally, so the waiter wakes even if reading the config throws, and in
                // that case the reference keeps its old value.
                synchronized ((AtomicReference) second) {
                    try {
                        MeasurementConfig config = ((AppMeasurementImpl) first).config();
                        AppIdentity identity = ((AppMeasurementImpl) first).appIdentity();
                        identity.checkInitialized();
                        atomicReference.set(config.getString(identity.appId, AnalyticsFlags.stringFlag));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 3:
                RemoteServiceClient ps = (RemoteServiceClient) first;
                ServiceApi iFactoryApi = ((RemoteServiceClient) first).service;
                if (iFactoryApi == null) {
                    ps.logger().error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    // A null screen sends id 0 with no name or class; this is what the ServiceTask
                    // queued by ClientTask kind 4 sends.
                    if (((ScreenInfo) second) == null) {
                        iFactoryApi.setCurrentScreen(0, null, null, ((RemoteServiceClient) first).context().getPackageName());
                    } else {
                        String screenClass = ((ScreenInfo) second).screenClass;
                        String screenName = ((ScreenInfo) second).screenName;
                        iFactoryApi.setCurrentScreen(((ScreenInfo) second).screenId, screenName, screenClass, ((RemoteServiceClient) first).context().getPackageName());
                    }
                    ((RemoteServiceClient) first).resetIdleTimer();
                    return;
                } catch (RemoteException ex) {
                    ((RemoteServiceClient) first).logger().error.log("Failed to send current screen to the service", (Object) ex);
                    return;
                }
            case 4:

                AnalyticsEngine eventTracker2 = (AnalyticsEngine) first;
                eventTracker2.root.scheduler().checkOnWorkerThread();
                // Each component is initialized before it is stored on the engine, in this order:
                // store, network checker, upload scheduler, then dispatcher.
                AnalyticsStore newStore = new AnalyticsStore((AnalyticsEngine) first);
                newStore.initialize();
                eventTracker2.store = newStore;
                eventTracker2.root.config.configSource = eventTracker2.configSource;
                NetworkChecker networkChecker = new NetworkChecker((AnalyticsEngine) first);
                networkChecker.initialize();
                eventTracker2.networkChecker = networkChecker;
                UploadScheduler processor = new UploadScheduler(eventTracker2);
                processor.initialize();
                eventTracker2.uploadScheduler = processor;
                eventTracker2.uploadDispatcher = new UploadDispatcher(eventTracker2);
                // A mismatch between the initialized and expected counts is logged, but the engine
                // is still marked initialized.
                if (eventTracker2.initializedCount != eventTracker2.expectedCount) {
                    eventTracker2.root.logger().error.log("Not all upload components initialized", eventTracker2.initializedCount, eventTracker2.expectedCount);
                }
                eventTracker2.initialized = true;
                AnalyticsEngine eventTracker3 = (AnalyticsEngine) first;
                eventTracker3.root.scheduler().checkOnWorkerThread();
                eventTracker3.getStore().prune();
                // The first-run time is written only while it is still 0, so later runs keep the
                // original value.
                if (eventTracker3.root.prefs().firstRunTime.get() == 0) {
                    LongPreference firstRun = eventTracker3.root.prefs().firstRunTime;
                    Objects.requireNonNull(eventTracker3.root.clock);
                    firstRun.set(System.currentTimeMillis());
                }
                eventTracker3.startUploads();
                return;
            case 5:
                Task continuationTask;
                try {
                    // Applies the continuation to the finished task. A RuntimeExecutionException
                    // is unwrapped, so the target fails with its cause when that cause is an
                    // Exception and with the wrapper itself otherwise.
                    continuationTask = (Task) ((Continuation) ((ContinuationListener) first).source).then((Task) second);
                } catch (RuntimeExecutionException ex) {
                    if (ex.getCause() instanceof Exception) {
                        ((TaskCompletionSource) ((ContinuationListener) first).target).setException((Exception) ex.getCause());
                        return;
                    } else {
                        ((TaskCompletionSource) ((ContinuationListener) first).target).setException(ex);
                        return;
                    }
                } catch (Exception ex) {
                    ((TaskCompletionSource) ((ContinuationListener) first).target).setException(ex);
                    return;
                }
                // A null continuation task fails the target with a NullPointerException rather
                // than leaving it pending.
                if (continuationTask == null) {
                    ((TaskCompletionSource) ((ContinuationListener) first).target).setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                // Otherwise the listener subscribes, on the shared executor, to the returned
                // task's success, failure and cancellation.
                TaskExecutor executor = TaskExecutors.shared;
                continuationTask.addOnSuccessListener(executor, (ContinuationListener) first);
                continuationTask.addOnFailureListener(executor, (ContinuationListener) first);
                continuationTask.addOnCanceledListener(executor, (ContinuationListener) first);
                return;
            case 6:
                // The target is read under the source's lock, and the callback is skipped if the
                // target has been set to null.
                synchronized (((ContinuationListener) first).source) {
                    if (((ContinuationListener) first).target != null) {
                        ((OnCompleteListener) ((ContinuationListener) first).target).onComplete((Task) second);
                    }
                }
                return;
            case 7:
                // Like kind 6, but it delivers the task's result to a success listener; getResult
                // throws if the task did not succeed.
                synchronized (((ContinuationListener) first).source) {
                    if (((ContinuationListener) first).target != null) {
                        ((OnSuccessListener) ((ContinuationListener) first).target).onSuccess(((Task) second).getResult());
                    }
                }
        }
    }
}
