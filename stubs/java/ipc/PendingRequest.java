// Stand-in for play-services-cloud-messaging's package-private pending request, which no registry
// serves under a usable name: its id. Nothing waits on it here.
package ipc;

public class PendingRequest {
    public int id;

    public void fail(RequestException e) {
    }
}
