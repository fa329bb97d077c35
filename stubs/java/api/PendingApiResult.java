// Stand-in for play-services-base's PendingResult<R>, which no registry serves: only its status
// listener, told when the result is done.
package api;

public abstract class PendingApiResult<R> {

    public interface StatusListener {
        void onCancel();
    }
}
