/*
 * Base for a call that runs against a client and completes the supplied task source.
 */
package app.apiclient;

import com.google.android.gms.tasks.TaskCompletionSource;

import api.ApiSpec;

public abstract class RemoteCall<A extends ApiSpec.ClientBase, ResultT> {

    @Deprecated
    public RemoteCall() {}

    public abstract void execute(A client, TaskCompletionSource<ResultT> source);

}
