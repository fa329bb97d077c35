// Stand-in for the measurement runtime's storage and upload engine
// (play-services-measurement-impl), which is served only under obfuscated names; the copies also
// call it measurement.MeasurementEngine and measurement.MeasurementService. Its parts are plain
// fields; with no measurement service here there is no app info and no upload.
package app.analytics;

import java.util.ArrayList;
import java.util.List;

import measurement.AppInfo;
import measurement.BundleStore;
import measurement.ConditionalPropertyParcel;
import measurement.MeasurementCore;

/**
 * Every check here has an empty body, and findApp, loadAppInfo and hasPendingBundles give null or
 * false. store() and networkMonitor() build a new object on each call. log() reads root, so root
 * must be set before it is called.
 */
public class AnalyticsEngine {
    public MeasurementCore root;
    public List<Long> queuedIds, activeIds;
    public List<Runnable> pendingTasks;
    public ArrayList<Long> uploadingRowIds, tolerantRowIds;
    public AnalyticsStore store;
    public BundleStore bundles;
    public Object configSource;
    public NetworkChecker networkChecker;
    public UploadScheduler uploadScheduler;
    public UploadDispatcher uploadDispatcher;
    public int initializedCount, expectedCount;
    public boolean initialized, uploadInProgress;
    public long scheduledTime, uploadDisabledSince;

    public void checkInitialized() {
    }

    public void checkStarted() {
    }

    public void checkOnEngineThread() {
    }

    public void checkOnWorker() {
    }

    public void ensureInitialized() {
    }

    public AnalyticsStore getStore() {
        return store;
    }

    public BundleStore database() {
        return bundles;
    }

    public Store store() {
        return new Store();
    }

    public AnalyticsLogger log() {
        return root.logger();
    }

    public NetworkMonitor networkMonitor() {
        return new NetworkMonitor();
    }

    public AppMetadata findApp(String appId) {
        return null;
    }

    public AppInfo loadAppInfo(AppMetadata metadata) {
        return null;
    }

    public void applyConditionalProperty(ConditionalPropertyParcel property, AppMetadata app) {
    }

    public void logAppInstall(AppMetadata app) {
    }

    public void processQueue() {
    }

    public boolean hasPendingBundles() {
        return false;
    }

    public void startUploads() {
    }

    public void startUpload() {
    }

    public void scheduleUpload() {
    }

    public void afterUpload() {
    }

    public static class Store {
        public AppInfo getAppInfo(String appId) {
            return null;
        }
    }

    public static class NetworkMonitor {
        public boolean isConnected() {
            return false;
        }
    }
}
