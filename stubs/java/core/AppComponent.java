// Stand-in for a library class that ConfigHolder names (merged into it by the shrinker); no registry
// serves it under this name. Only the members ConfigHolder uses.
package core;

import android.content.Context;

import app.analytics.SettingsStore;
import cache.ImageCache;
import tracking.AnalyticsTracker;

public class AppComponent {
    public Context context;
    public Helper helper;
    public ImageCache imageCache;
    public AnalyticsTracker analytics;
    public ServiceClient serviceClient;
    public ConfigManager config;
    public SettingsStore registry;
    public Router router;
    public StorageManager storage;

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    public ConfigManager getConfig() {
        return config;
    }

    public SettingsStore getRegistry() {
        return registry;
    }

    public Router getRouter() {
        return router;
    }

    public StorageManager getStorage() {
        return storage;
    }
}
