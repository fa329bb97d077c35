// Stand-in for play-services-cloud-messaging's package-private pending request, which no registry
// serves under a usable name: its id. Nothing waits on it here.
package ipc;

public class PendingRequest {
    public final int id;

    public PendingRequest(int id) {
        this.id = id;
    }

    public void fail(RequestException e) {
    }
}
