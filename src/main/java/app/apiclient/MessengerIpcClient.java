/*
 * Two untyped fields serve four roles chosen by constructor: a binder wrapper, an upload-response
 * handler for an AnalyticsEngine and app id, a task listener, and a continuation that removes a
 * request from a RequestRegistry. Each method casts payload and owner to its own types, so an
 * instance must come from the constructor that matches the method used. onUploadResponse is the
 * main path: it updates prefs timestamps, deletes uploaded queue rows in one transaction, then
 * reschedules or restarts uploads.
 */
package app.apiclient;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Map;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analytics.AnalyticsEngine;
import measurement.BundleStore;
import measurement.Flags;
import measurement.UploadCallback;
import messaging.CompatMessenger;
import messaging.RequestRegistry;

/**
 * Two-value helper used as an upload response callback, a messenger wrapper,
 * a task completion listener and a task continuation.
 */
public final class MessengerIpcClient implements OnCompleteListener, UploadCallback, Continuation {
    public Object payload;
    public Object owner;

    /**
     * Picks the wrapper from the binder's interface descriptor and sets exactly one field, leaving
     * the other null; any other descriptor is logged and rejected with RemoteException.
     */
    public MessengerIpcClient(IBinder binder) throws RemoteException {
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.payload = new Messenger(binder);
            this.owner = null;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
            this.owner = new CompatMessenger(binder);
            this.payload = null;
        } else {
            String valueOf = String.valueOf(interfaceDescriptor);
            Log.w("MessengerIpcClient", valueOf.length() != 0 ? "Invalid interface descriptor: ".concat(valueOf) : new String("Invalid interface descriptor: "));
            throw new RemoteException();
        }
    }

    /**
     * The media argument is not used; the first object becomes payload.
     */
    public MessengerIpcClient(Object obj, Object obj2, android.support.v4.media.a_2 media) {
        this.payload = obj;
        this.owner = obj2;
    }

    /**
     * Reversed order compared with the constructor above: the first argument becomes owner. For
     * then, pass the Pair first and the registry second.
     */
    public MessengerIpcClient(Object obj, Object obj2) {
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onUploadResponse(String source, int status, Throwable error, byte[] body, Map headers) {
        AnalyticsEngine service = (AnalyticsEngine) this.owner;
        String appId = (String) this.payload;
        service.checkOnWorker();
        service.ensureInitialized();
        try {
            if (body == null) {
                // A missing body counts as empty, so the success log reports size 0.
                body = new byte[0];
            }
            // Takes the batch's row ids and clears the field, so the next upload starts a fresh
            // list.
            ArrayList<Long> list = service.uploadingRowIds;
            service.uploadingRowIds = null;
            // Fails unless the status is 200 or 204 and no error is given. For example, 204 with
            // no error succeeds, 200 with an error fails, and 500 fails.
            if (status != 200 && status != 204 || error != null) {
                service.root.logger().verbose.logBoth("Network upload failed. Will retry later. code, error", Integer.valueOf(status), error);
                service.root.prefs().lastFailure.set(System.currentTimeMillis());
                // 503 and 429 also record a backoff time, besides the failure time.
                if (status == 503 || status == 429) {
                    service.root.prefs().lastBackoff.set(System.currentTimeMillis());
                }
                // Rows are marked failed only when UPLOAD_RETRY is enabled for this app id; the
                // upload is rescheduled either way.
                if (service.root.config.isEnabled(appId, Flags.UPLOAD_RETRY)) {
                    service.database().markFailedUploads(list);
                }
                service.scheduleUpload();
                return;
            }
            try {
                service.root.prefs().lastSuccess.set(System.currentTimeMillis());
                // Zero marks that there is no failure since the last success.
                service.root.prefs().lastFailure.set(0L);
                service.scheduleUpload();
                service.root.logger().verbose.logBoth("Successful upload. Got network response. code, size", Integer.valueOf(status), Integer.valueOf(body.length));
                // All deletions share one transaction; setTransactionSuccessful is reached only if
                // every row was handled.
                service.database().beginTransaction();
                try {
                    for (Long l : list) {
                        try {
                            BundleStore store = service.database();
                            long longValue = l.longValue();
                            store.checkThread();
                            store.checkInitialized();
                            SQLiteDatabase database = store.writableDatabase();
                            try {
                                // Each row id must delete exactly one row. For example, a row that
                                // is already gone deletes 0 rows and counts as an error.
                                if (database.delete("queue", "rowid=?", new String[]{String.valueOf(longValue)}) != 1) {
                                    throw new SQLiteException("Deleted fewer rows from queue than expected");
                                }
                            } catch (SQLiteException e) {
                                store.logger().error.log("Failed to delete a bundle in a queue table", e);
                                throw e;
                            }
                        } catch (SQLiteException e2) {
                            // An error for a row listed in tolerantRowIds is ignored and the loop
                            // moves on; any other error escapes to the outer catch, skipping
                            // setTransactionSuccessful.
                            ArrayList list2 = service.tolerantRowIds;
                            if (list2 == null || !list2.contains(l)) {
                                throw e2;
                            }
                        }
                    }
                    service.database().setTransactionSuccessful();
                } finally {
                    service.database().endTransaction();
                }
                service.tolerantRowIds = null;
                // If the network is up and more bundles wait, the next upload starts now;
                // otherwise scheduledTime is reset to -1 and an upload is scheduled.
                if (service.networkMonitor().isConnected() && service.hasPendingBundles()) {
                    service.startUpload();
                } else {
                    service.scheduledTime = -1L;
                    service.scheduleUpload();
                }
                service.uploadDisabledSince = 0L;
            } catch (SQLiteException e3) {
                service.root.logger().error.log("Database error while trying to delete uploaded bundles", e3);
                // Records when uploads were disabled; a later success resets this to 0.
                service.uploadDisabledSince = SystemClock.elapsedRealtime();
                service.root.logger().verbose.log("Disable upload, time", Long.valueOf(service.uploadDisabledSince));
            }
        } finally {
            // Runs on every path, including the early return after a failed upload, so
            // uploadInProgress never stays set.
            service.uploadInProgress = false;
            service.afterUpload();
        }
    }

    @Override
    public final void onComplete(Task task) {
        android.support.v4.media.a_2.e(this.owner);
        throw null;
    }

    @Override
    public final Object then(Task task) {
        // Here payload is the registry and owner is the Pair.
        RequestRegistry registry = (RequestRegistry) this.payload;
        Pair pair = (Pair) this.owner;
        synchronized (registry) {
            ((Map) registry.pendingRequests).remove(pair);
        }
        // Returns the task unchanged, so the chain continues with the same result after the entry
        // is removed.
        return task;
    }
}
