// Stand-in for play-services-base's SimpleClientAdapter, served, but not in the build (see README):
// the copies only test for it.
package commoninternal;

public class ClientAdapter {
}
