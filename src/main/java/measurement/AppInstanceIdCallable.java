/*
 * Returns an app's instance id when called. If the config enables the app id, the engine loads
 * fresh app info; otherwise the stored info is read. Missing info logs a warning and gives null.
 */
package measurement;

import java.util.concurrent.Callable;

import app.analytics.AnalyticsEngine;
import app.analytics.AppMetadata;

public final class AppInstanceIdCallable implements Callable {
    public final AppMetadata metadata;
    public final AnalyticsEngine engine;

    public AppInstanceIdCallable(AnalyticsEngine engine, AppMetadata metadata) {
        this.engine = engine;
        this.metadata = metadata;
    }

    @Override
    public final Object call() {
        AppInfo appInfo;
        if (this.engine.root.config.isEnabledFor(this.metadata.appId)) {
            appInfo = this.engine.loadAppInfo(this.metadata);
        } else {
            appInfo = this.engine.store().getAppInfo(this.metadata.appId);
        }
        // Either lookup may return null, so this one check covers both branches.
        if (appInfo != null) {
            return appInfo.getAppInstanceId();
        }
        this.engine.log().warning.log("App info was null when attempting to get app instance id");
        return null;
    }
}
