// Stand-in for the measurement runtime's worker scheduler (play-services-measurement-impl), which
// is served only under obfuscated names; the copies also reach it as measurement's scheduler. Work
// runs on one worker thread.
package app.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Scheduler {
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        worker = new Thread(r, "Measurement Worker");
        worker.setDaemon(true);
        return worker;
    });

    public void post(Runnable r) {
        executor.execute(r);
    }

    public void checkOnWorkerThread() {
    }

    public boolean isCurrentThread() {
        return Thread.currentThread() == worker;
    }
}
