// Stand-in for play-services-base's suspension callback of GoogleApiClientImpl, served, but not in
// the build (see README).
package app.apiclient;

public interface ConnectionHost {
    void onSuspended(int cause);
}
