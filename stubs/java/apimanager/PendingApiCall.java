// Stand-in for play-services-base's holder of a task-based API call, served, but not in the build
// (see README): the call, its completion source and the API key.
package apimanager;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.apiclient.ApiKey;
import authapi.ApiCall;

public class PendingApiCall<T> {
    public final ApiCall<?> call;
    public final TaskCompletionSource<T> source;
    public final ApiKey key;

    public PendingApiCall(ApiCall<?> call, TaskCompletionSource<T> source, ApiKey key) {
        this.call = call;
        this.source = source;
        this.key = key;
    }
}
