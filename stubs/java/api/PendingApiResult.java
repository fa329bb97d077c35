// Stand-in for play-services-base's PendingResult<R>, served, but not in the build (see README):
// only its status listener, told when the result is done.
package api;

public abstract class PendingApiResult<R> {

    public interface StatusListener {
        void onCancel();
    }
}
