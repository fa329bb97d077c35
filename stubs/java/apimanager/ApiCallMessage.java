// Stand-in for play-services-base's queued-call message of GoogleApiManager, served, but not in the
// build (see README): the call, the call counter and the API it is for.
package apimanager;

import api.ApiClient;

public class ApiCallMessage {
    public final PendingApiCall<?> call;
    public final int counter;
    public final ApiClient<?> client;

    public ApiCallMessage(PendingApiCall<?> call, int counter, ApiClient<?> client) {
        this.call = call;
        this.counter = counter;
        this.client = client;
    }
}
