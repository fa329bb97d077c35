// Stand-in for play-services-tasks' package-private same-thread executor, which no registry serves
// under a usable name.
package tasks;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {

    @Override
    public void execute(Runnable r) {
        r.run();
    }
}
