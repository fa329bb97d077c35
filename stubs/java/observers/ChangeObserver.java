// Stand-in for the observer that DispatchRunnable's default kind notifies (library part unclear),
// which no registry serves.
package observers;

public interface ChangeObserver {
    void onChange();
}
