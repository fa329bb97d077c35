package app.apiclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threads.NamedThreadFactory;

public final class ExecutorHolder {

  /**
   * At most two threads. Further tasks wait in the executor's unbounded queue.
   */
  public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new NamedThreadFactory("GAC_Executor"));

}
