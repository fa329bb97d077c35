// Stand-in for the ServiceConnection handler of the measurement service client
// (play-services-measurement-impl), which is served only under obfuscated names: its state and
// client.
package app.analytics;

public class ServiceConnectionHandler {
    public boolean connecting;
    public RemoteServiceClient client;
}
