// Stand-in for play-services-base's SimpleClientAdapter, which no registry serves: the copies only
// test for it.
package commoninternal;

public class ClientAdapter {
}
