// Stand-in for play-services-tasks' package-private cancel-listener completion, which no registry
// serves under a usable name: its lock and listener.
package tasks;

public class CanceledListenerHolder {
    public final Object lock = new Object();
    public Object listener;
}
