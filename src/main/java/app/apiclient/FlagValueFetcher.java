/*
 * One class with three roles picked by constructor: a holder of the application context, a reader
 * that returns a flag's string value from a FlagCache, and a task listener that drops a
 * TaskCompletionSource from ResultCallbacks.pendingCallbacks once its task completes. The two
 * fields are untyped and cast for each role, so calling a method meant for another role throws
 * ClassCastException.
 */
package app.apiclient;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import measurement.FlagCache;
import measurement.FlagKey;
import measurement.ValueSupplier;

public final class FlagValueFetcher implements OnCompleteListener, ValueSupplier {
  public Object store;
  public final Object key;

  public FlagValueFetcher(Context context) {
    Objects.requireNonNull(context, "null reference");
    Context appContext = context.getApplicationContext();
    Preconditions.checkNotNull(appContext);
    // Keeps the application context rather than the one passed in; store stays null.
    this.key = appContext;
    this.store = null;
  }

  public FlagValueFetcher(FlagKey key, FlagCache store) {
    this.key = key;
    this.store = store;
  }

  public FlagValueFetcher(ResultCallbacks callbacks, TaskCompletionSource source) {
    this.store = callbacks;
    this.key = source;
  }

  /**
   * Added by TaskApiCall.sendResult. Once the task completes, its source leaves pendingCallbacks,
   * so finishAll no longer fails it.
   */
  @Override
  public final void onComplete(Task task) {
    ((ResultCallbacks) store).pendingCallbacks.remove((TaskCompletionSource) key);
  }

  @Override
  public final Object getFlagValue() {
    FlagKey flag = (FlagKey) this.key;
    FlagCache cache = (FlagCache) this.store;

      Map values;
      // With this debug flag set, the cache is bypassed and load runs on every call.
      if (FlagKey.checkFlag("gms:phenotype:phenotype_flag:debug_disable_caching")) {
          values = cache.load();
      } else {
          values = cache.cached;
      }

      // Checked again under cache.lock, so when nothing is cached only one thread loads and stores
      // the map.
      if (values == null) {
          synchronized (cache.lock) {
              values = cache.cached;
              if (values == null) {
                  values = cache.load();
                  // The cast requires load to return a HashMap or null.
                  cache.cached = (HashMap) values;
              }
          }
      }

      if (values == null) {
          // A failed load becomes an empty map, so the lookup returns null instead of throwing.
          values = Collections.emptyMap();
      }

      // A non-String value under the flag's name throws ClassCastException here.
      return (String) values.get(flag.name);
  }

}
