/*
 * Records the start of one exposure of an ad unit on the tracker's thread. Overlapping exposures
 * of the same unit are counted in the shared visibleAdUnits map. The first unit to become visible
 * stamps firstExposureTime, and each newly seen unit stamps its own start in firstExposureTimes.
 * AdExposureEndTask later reads and clears both values.
 */
package app.analytics;

import com.google.android.gms.common.internal.Preconditions;

public final class AdExposureBeginTask implements Runnable {
    public final AdExposureTracker owner;
    public final String adUnitId;
    public final long timestamp;

    public AdExposureBeginTask(AdExposureTracker tracker, String adUnitId, long timestamp) {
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
        // The check runs before any insert, so firstExposureTime is set only when the map goes
        // from empty to non-empty.
        if (tracker.visibleAdUnits.isEmpty()) {
            // No ad unit visible yet: this starts the overall ad exposure.
            tracker.firstExposureTime = timestamp;
        }

        Integer num = tracker.visibleAdUnits.getOrDefault(adUnitId, null);
        if (num == null) {
            // Distinct visible units are capped at 100. A further new unit is dropped with a
            // warning and gets neither a count nor a start time.
            if (tracker.visibleAdUnits.size() >= 100) {
                tracker.logger().warningLog.log("Too many ads visible");
                return;
            }

            tracker.visibleAdUnits.put(adUnitId, 1);
            tracker.firstExposureTimes.put(adUnitId, timestamp);
        } else {
            tracker.visibleAdUnits.put(adUnitId, num + 1);
        }
    }
}
