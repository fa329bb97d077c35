// Stand-in for play-services-base's BasePendingResult, served, but not in the build (see README),
// under the member names the shrinker gave it: a = lock, e = status listeners, c = client, k =
// canceled, d() = isReady, a() = cancel, h() = set the removal listener, i() = fail unless ready,
// e(R) = set the result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import api.ApiClient;
import api.PendingApiResult;
import app.apiclient.PendingResultListener;

public abstract class BasePendingResult<R extends Result> extends PendingApiResult<R> {
    public final Object a = new Object();
    public final ArrayList<PendingApiResult.StatusListener> e = new ArrayList<>();
    public final WeakReference<Object> c;
    public boolean k;
    public boolean m;
    private R result;
    private PendingResultListener listener;

    public BasePendingResult() {
        this(null);
    }

    public BasePendingResult(ApiClient client) {
        c = new WeakReference<>(client);
    }

    public abstract R createFailedResult(Status status);

    public final boolean d() {
        synchronized (a) {
            return result != null;
        }
    }

    public void a() {
        synchronized (a) {
            if (k) {
                return;
            }
            k = true;
            if (!d()) {
                e(createFailedResult(Status.RESULT_CANCELED));
            }
        }
    }

    public final void h(PendingResultListener listener) {
        this.listener = listener;
    }

    public final void i(Status status) {
        synchronized (a) {
            if (!d()) {
                e(createFailedResult(status));
            }
        }
    }

    public final void e(R result) {
        synchronized (a) {
            this.result = result;
            for (PendingApiResult.StatusListener statusListener : e) {
                statusListener.onCancel();
            }
            e.clear();
        }
        if (listener != null) {
            listener.onResultRemoved(this);
        }
    }
}
