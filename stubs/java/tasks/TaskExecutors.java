// Stand-in for the package-private part of play-services-tasks' TaskExecutors (the copies also
// call it TaskRunners): the shared same-thread executor. Its main-thread executor is served.
package tasks;

public class TaskExecutors {
    public static final TaskExecutor shared = new TaskExecutor();
}
