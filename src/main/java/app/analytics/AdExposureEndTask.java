/*
 * Ends one exposure of an ad unit and undoes AdExposureBeginTask's count in the shared tracker
 * maps. When a unit's count reaches zero, the time since that unit's own first exposure is
 * recorded. When no unit at all remains visible, the whole span since firstExposureTime is also
 * recorded and that start is reset to 0. Both records use one event context, taken before either
 * is written.
 */
package app.analytics;

import com.google.android.gms.common.internal.Preconditions;

public final class AdExposureEndTask implements Runnable {
    public final AdExposureTracker owner;
    public final String adUnitId;
    public final long timestamp;

    public AdExposureEndTask(AdExposureTracker tracker, String adUnitId, long timestamp) {
        owner = tracker;
        this.adUnitId = adUnitId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AdExposureTracker tracker = owner;
        String adUnitId = this.adUnitId;
        long timestamp = this.timestamp;
        tracker.checkInitialized();
        tracker.checkThread();
        Preconditions.checkNotEmpty(adUnitId);
        Integer exposures = tracker.visibleAdUnits.getOrDefault(adUnitId, null);
        if (exposures != null) {
            ScreenInfo context = tracker.getAnalytics().getEventContext();
            // Example: two begins at 1000, then ends at 2500 and 4000. The first end stores a
            // count of 1. The second end removes the unit and records 4000 - 1000 = 3000.
            if (exposures - 1 == 0) {
                // Last instance of this ad unit is now hidden.
                tracker.visibleAdUnits.remove(adUnitId);
                Long time = tracker.firstExposureTimes.getOrDefault(adUnitId, null);
                if (time == null) {
                    tracker.logger().errorLog.log("First ad unit exposure time was never set");
                } else {
                    long exposureDuration = timestamp - time;
                    tracker.firstExposureTimes.remove(adUnitId);
                    tracker.recordAdExposure(adUnitId, exposureDuration, context);
                }

                if (tracker.visibleAdUnits.isEmpty()) {
                    // No ads remain visible: report the overall ad exposure and reset it.
                    long firstTime = tracker.firstExposureTime;
                    if (firstTime == 0L) {
                        tracker.logger().errorLog.log("First ad exposure time was never set");
                    } else {
                        long exposureDuration = timestamp - firstTime;
                        tracker.recordFirstExposure(exposureDuration, context);
                        tracker.firstExposureTime = 0L;
                    }
                }
            } else {
                // Still showing this ad unit. Decrement counter.
                tracker.visibleAdUnits.put(adUnitId, exposures - 1);
            }
        } else {
            // An end with no matching begin, or one past the count, lands here and changes neither
            // map.
            tracker.logger().errorLog.logWithValue("Call to endAdUnitExposure for unknown ad unit id", adUnitId);
        }
    }
}
