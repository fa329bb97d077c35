// Stand-in for the shrinker-named callback base of play-services-base's
// GooglePlayServicesUpdatedReceiver, served, but not in the build (see README): k() is told that
// Play services were updated.
package android.support.v4.media;

public abstract class b_2 {

    public abstract void k();
}
