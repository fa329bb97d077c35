// Stand-in for play-services-base's feature-checked API call base, served, but not in the build
// (see README).
package app.apiclient;

public abstract class CheckedApiCall extends ApiCall {

    public CheckedApiCall(int type) {
        super(type);
    }

    public abstract void beforeRun(ApiManager.ClientConnection connection);

    public abstract void afterRun(ApiManager.ClientConnection connection);
}
