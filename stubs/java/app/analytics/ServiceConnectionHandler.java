// Stand-in for the ServiceConnection handler of the measurement service client
// (play-services-measurement-impl), which no registry serves: its state and client.
package app.analytics;

public class ServiceConnectionHandler {
    public boolean connecting;
    public RemoteServiceClient client;
}
