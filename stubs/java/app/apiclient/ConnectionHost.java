// Stand-in for play-services-base's suspension callback of GoogleApiClientImpl, which no registry
// serves.
package app.apiclient;

public interface ConnectionHost {
    void onSuspended(int cause);
}
