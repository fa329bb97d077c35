// Stand-in for the measurement runtime's AppMetadata parcel (play-services-measurement-impl), which
// is served only under obfuscated names; the copies also call it app.analytics.AppInfo and
// measurement.AppMetadata. It keeps the values the copies read back; no service reads the parcel
// here, so it writes nothing.
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class AppMetadata implements Parcelable {
    public final String appId;
    public final String instanceId;
    public final boolean measurementEnabled;
    public final long installTime;
    public final boolean collectionEnabled;
    public final boolean adIdCollectionEnabled;

    public AppMetadata(String appId, String instanceId, String versionName, long versionCode, String installer,
            long sdkVersion, long appHash, String healthMonitor, boolean measurementEnabled, boolean firstOpen,
            String firebaseInstanceId, long dynamiteVersion, long installTime, int appType, boolean collectionEnabled,
            boolean adIdCollectionEnabled, boolean flag) {
        this.appId = appId;
        this.instanceId = instanceId;
        this.measurementEnabled = measurementEnabled;
        this.installTime = installTime;
        this.collectionEnabled = collectionEnabled;
        this.adIdCollectionEnabled = adIdCollectionEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
    }
}
