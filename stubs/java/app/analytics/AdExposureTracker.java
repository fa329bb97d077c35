// Stand-in for the measurement runtime's ad-exposure tracker (play-services-measurement-impl),
// which is served only under obfuscated names: the counts and times the exposure tasks keep. No ads
// are shown here, so nothing is recorded.
package app.analytics;

import androidx.collection.ArrayMap;

public class AdExposureTracker extends AnalyticsComponent {
    public final ArrayMap<String, Integer> visibleAdUnits = new ArrayMap<>();
    public final ArrayMap<String, Long> firstExposureTimes = new ArrayMap<>();
    public long firstExposureTime;

    public AdExposureTracker(AppHost host) {
        super(host);
    }

    public void recordAdExposure(String adUnitId, long durationMs, ScreenInfo context) {
    }

    public void recordFirstExposure(long durationMs, ScreenInfo context) {
    }
}
