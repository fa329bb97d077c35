/*
 * One process-wide fixed pool of two threads, named through NamedThreadFactory with
 * "GAC_Executor", created when the class first loads.
 */
package app.apiclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

public final class ExecutorHolder {

  public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new NamedThreadFactory("GAC_Executor"));

}
