// Stand-in for the owner of the observers that DispatchRunnable notifies (library part unclear),
// which no registry serves (type only).
package observers;

public class ObserverHub {
}
