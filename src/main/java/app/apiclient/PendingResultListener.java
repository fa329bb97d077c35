package app.apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Callback told when a {@link BasePendingResult} should leave the set that tracks it.
 */
public interface PendingResultListener {

  /**
   * Called with the result to be removed from tracking.
   *
   * @param result The result to remove.
   */
  void onResultRemoved(BasePendingResult<?> result);
}
