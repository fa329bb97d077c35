// Stand-in for a library class that ConfigHolder names (merged into it by the shrinker); no registry
// serves it under this name. Only the members ConfigHolder uses.
package provider;

import android.content.Context;

import cache.ImageCache;
import core.ConfigManager;
import core.StorageManager;
import tracking.AnalyticsTracker;

public interface ConfigProvider {
    void addCallback(Callback callback);

    ConfigManager getConfig();

    Context getContext();

    ImageCache getImageCache();

    AnalyticsTracker getAnalytics();

    StorageManager getStorage();
}
