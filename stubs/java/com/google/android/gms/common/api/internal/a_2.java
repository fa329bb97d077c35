// Stand-in for play-services-base's BaseImplementation.ApiMethodImpl, served, but not in the build
// (see README), under the shrinker's names: o = its client key, n() = fail with a status, m() = run
// on the client, k() = the pre-execute check.
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import api.ApiSpec;

public abstract class a_2<R extends Result, A extends ApiSpec.ClientBase> extends BasePendingResult<R> {
    public ApiSpec.TypedKey o;

    public final void n(Status status) {
        e(createFailedResult(status));
    }

    public abstract void m(ApiSpec.ClientBase client) throws DeadObjectException;

    public void k() {
    }
}
