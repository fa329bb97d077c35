/*
 * Runs one of several queued tasks chosen by kind, with payload and extra holding that task's
 * objects. Kind 0 starts measurement on the worker thread, 1 reads a config value into a waiting
 * AtomicReference, 2 resets service data, 3 records a newly connected service, 4 queues a runnable
 * on the analytics engine and 5 refreshes an auth token; any other kind notifies a map entry's
 * observer. Each constructor fixes the kind and what the two slots must hold. run casts the slots
 * back to those types, so a mismatch fails there with ClassCastException.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.AnalyticsEngine;
import app.analytics.AppMetadata;
import app.apiclient.ApiKey;
import app.apiclient.ApiManager;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). The generic constructor accepts any int, and every value
     * outside 0 to 5 falls to the observer branch.
     */
    public final int kind;
    public final Object payload;
    /**
     * Holds the monitor and result reference for kind 1, app metadata for kind 2, the connected
     * service for kind 3, the engine for kind 4, the app name for kind 5 and a map entry for kind
     * 6.
     */
    public final Object extra;

    /**
     * Handles kind 5. It resolves FirebaseAuth for the app named in extra and initializes the flag
     * client with the app context. Only when f is set and the refresh flag reads true does it
     * build a token request, pick the GMS or fallback API client and post the call to that
     * client's manager. The resulting Task reports to a RefreshListener on the main thread.
     */
    private final void refreshToken() {
        Class<flags.FlagManager> managerClass = flags.FlagManager.class;
        // FirebaseApp.getInstance throws IllegalStateException when no app with this name exists,
        // so a bad name fails before any flag work.
        FirebaseApp app = FirebaseApp.getInstance((String) this.extra);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(app);
        Context context = app.getApplicationContext();
        flags.Flag.BooleanFlag unusedFlag = tokens.TokenFlags.refreshEnabled;
        flags.FlagManager unusedManager = flags.FlagManager.instance;
        flags.FlagManager manager;
        // FlagManager.instance is read under the class lock each time, so a value set by another
        // thread is seen.
        synchronized (managerClass) {
            manager = flags.FlagManager.instance;
        }
        flags.FlagLoader loader = manager.loader;
        flags.FlagManager initManager;
        synchronized (managerClass) {
            initManager = flags.FlagManager.instance;
        }
        initManager.client.init(context);
        if (firebaseAuth.f != null) {
            flags.Flag refreshFlag = tokens.TokenFlags.refreshEnabled;
            Objects.requireNonNull(refreshFlag);
            flags.FlagManager flagManager;
            synchronized (managerClass) {
                flagManager = flags.FlagManager.instance;
            }
            flags.FlagClient client = flagManager.client;
            Object enabled;
            // The labelled block lets an unready client skip the remote lookup with break, leaving
            // enabled at the flag's default. A RemoteException from the service also falls back to
            // the default, so reading the flag never throws here.
            lookup: {
                synchronized (client) {
                    if (!client.ready) {
                        enabled = refreshFlag.defaultValue;
                        break lookup;
                    }
                }
                flags.FlagService service = client.service;
                try {
                    enabled = service.getBooleanFlagValue(refreshFlag.key, (Boolean) refreshFlag.defaultValue, refreshFlag.source);
                } catch (RemoteException ex) {
                    enabled = (Boolean) refreshFlag.defaultValue;
                }
            }
            if ((Boolean) enabled) {
                auth.AuthUser user = firebaseAuth.f;
                api.ApiClient noApi = null;
                Task result;
                if (user == null) {
                    // A null user yields an already failed Task built from status 17495, so the
                    // listener below still runs instead of an exception escaping.
                    result = Tasks.forException(authapi.AuthErrors.toException(new Status(17495, null)));
                } else {
                    tokendata.TokenInfo tokenInfo = user.tokenInfo();
                    tokenInfo.issuedAt.longValue();
                    tokenInfo.expiresIn.longValue();
                    System.currentTimeMillis();
                    // Starts at 1 and is cleared below unless the checks pick the fallback; a
                    // nonzero value means the fallback client is used.
                    int useFallback = 1;
                    authapi.AuthApiProvider apiProvider = firebaseAuth.e;
                    FirebaseApp authApp = firebaseAuth.a;
                    String token = tokenInfo.refreshToken;
                    auth.TokenListener listener = new auth.TokenListener(firebaseAuth);
                    Objects.requireNonNull(apiProvider);
                    authapi.TokenRequest request = new authapi.TokenRequest(token);
                    // Throws NullPointerException with this message if the auth object has no app,
                    // before the request is wired to its listener.
                    Preconditions.checkNotNull(authApp, "firebaseApp cannot be null");
                    request.user = user;
                    request.callback = listener;
                    request.errorCallback = listener;
                    authapi.ApiCall call = new authapi.ApiCall<>(request);
                    util.Triple apis;
                    // The client pair and module versions are built lazily, once, under the
                    // provider's lock, and reused by every later call. The fallback client is
                    // created only when the local module version is nonzero; otherwise the second
                    // slot holds null.
                    synchronized (apiProvider) {
                        if (apiProvider.apis == null) {
                            int remoteVersion = DynamiteModule.getRemoteVersion(apiProvider.context, "com.google.android.gms.firebase_auth");
                            api.ApiClient<authapi.AuthApi> gmsApi = apiProvider.createApi(false);
                            int localVersion = DynamiteModule.getLocalVersion(apiProvider.context, "com.google.firebase.auth");
                            api.ApiClient fallbackApi = localVersion != 0 ? apiProvider.createApi(true) : noApi;
                            // When built here, methodVersions is empty, so the getAccessToken
                            // lookup below finds null and sets useFallback to 0 whenever
                            // versionCheck is true.
                            authapi.ModuleVersions versions = new authapi.ModuleVersions(remoteVersion, localVersion, Collections.emptyMap());
                            apiProvider.apis = new util.Triple(gmsApi, fallbackApi, versions);
                        }
                        apis = apiProvider.apis;
                    }
                    authapi.ModuleVersions versions = (authapi.ModuleVersions) apis.third;
                    // If versionCheck is false, useFallback stays 1 and the fallback client is
                    // chosen. Example with versionCheck true, local 5, remote 3 and a
                    // getAccessToken minimum of 4: 4 is above remote and not above local, so the
                    // fallback is kept. A missing minimum, a minimum of 3 or less, a minimum above
                    // 5, or local not above remote all select GMS.
                    if (versions.versionCheck) {
                        if (versions.localVersion > versions.remoteVersion) {
                            Integer minVersion = versions.methodVersions.get("getAccessToken");
                            if (minVersion == null || minVersion.intValue() <= versions.remoteVersion || versions.localVersion < minVersion.intValue()) {
                                useFallback = 0;
                            }
                        } else {
                            useFallback = 0;
                        }
                    }
                    util.log.TaggedLogger logger = authapi.AuthLogging.logger;
                    Object chosen;
                    if (useFallback != 0) {
                        String name = String.valueOf((api.ApiClient) apis.second);
                        // The builder is presized to the 43-character prefix plus the client name;
                        // the GMS branch does the same with its 38-character prefix.
                        String message = new StringBuilder(name.length() + 43).append("getGoogleApiForMethod() returned Fallback: ")
                                .append(name).toString();
                        Log.w(logger.tag, logger.format(message, new Object[0]));
                        chosen = apis.second;
                    } else {
                        String name = String.valueOf((api.ApiClient) apis.first);
                        String message = new StringBuilder(name.length() + 38).append("getGoogleApiForMethod() returned Gms: ")
                                .append(name).toString();
                        Log.w(logger.tag, logger.format(message, new Object[0]));
                        chosen = apis.first;
                    }
                    api.ApiClient apiClient = (api.ApiClient) chosen;
                    // A null client, such as a fallback that was never created, fails the Task
                    // with status 17499 rather than throwing.
                    if (apiClient == null) {
                        result = Tasks.forException(authapi.AuthErrors.toException(new Status(17499,
                                "Unable to connect to GoogleApi instance - Google Play Services may be unavailable")));
                    } else {
                        // The call is wrapped with a completion source and key and sent as handler
                        // message 4, which also carries the manager's current call counter. This
                        // method does not complete the Task itself.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ApiManager apiManager = apiClient.manager;
                        ApiKey key = apiClient.key;
                        Objects.requireNonNull(apiManager);
                        apimanager.PendingApiCall pendingCall = new apimanager.PendingApiCall<>(call, source, key);
                        Handler handler = apiManager.handler;
                        handler.sendMessage(handler.obtainMessage(4, new apimanager.ApiCallMessage(pendingCall, apiManager.callCounter.get(), apiClient)));
                        result = source.getTask();
                    }
                }
                tokens.TokenRefresher.logger.logInfo("Token refreshing started");
                callbacks.RefreshListener refreshListener = new callbacks.RefreshListener(this);
                Task resultImpl = (Task) result;
                Objects.requireNonNull(resultImpl);
                // The listener runs on the main-thread executor, so success and failure of the
                // refresh are both handled there.
                resultImpl.addOnCompleteListener(TaskExecutors.MAIN_THREAD, refreshListener);
            }
        }
    }

    /**
     * Generic form used for kinds 0 to 3. obj becomes payload and obj2 becomes extra, and no type
     * is checked until run casts them.
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.payload = obj;
        this.extra = obj2;
    }

    /**
     * Observer form with kind 6. The entry's key must be a ChangeObserver by the time run()
     * executes.
     */
    public DispatchRunnable(Map.Entry entry, observers.ObserverHub hub) {
        this.kind = 6;
        this.extra = entry;
        this.payload = hub;
    }

    /**
     * Engine form with kind 4. run() adds the runnable to the engine's pending list and then
     * processes the queue.
     */
    public DispatchRunnable(AnalyticsEngine engine, Runnable runnable) {
        this.kind = 4;
        this.extra = engine;
        this.payload = runnable;
    }

    /**
     * Token form with kind 5. An empty or null app name is rejected here rather than later in
     * run().
     */
    public DispatchRunnable(tokens.TokenRefresher refresher, String appName) {
        this.kind = 5;
        this.payload = refresher;
        Preconditions.checkNotEmpty(appName);
        this.extra = appName;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MeasurementCore core = (MeasurementCore) this.payload;
                // Startup must run on the worker thread, so this check comes before any component
                // is built.
                core.scheduler().checkOnWorkerThread();
                String startupValue = MeasurementFlags.startupFlag.get();
                // Components are created, initialized and stored on core in a fixed order: device
                // info, app identity, local store and service client. Lifecycle and storage are
                // then initialized and a Registry is attached.
                DeviceInfo deviceInfo = new DeviceInfo(core);
                deviceInfo.setUp();
                core.deviceInfo = deviceInfo;
                AppIdentity identity = new AppIdentity(core);
                identity.initComponent();
                core.appIdentity = identity;
                LocalStore localStore = new LocalStore(core);
                localStore.initComponent();
                core.localStore = localStore;
                ServiceClient serviceClient = new ServiceClient(core);
                serviceClient.initComponent();
                core.serviceClient = serviceClient;
                core.lifecycle.initialize();
                core.storage.initialize();
                core.registry = new Registry(core);
                AppIdentity currentIdentity = core.appIdentity;
                // The identity's initialized flag guards against a second startup. It is set only
                // after onInitialize and the owner's onComponentInitialized return, so an
                // exception there leaves it false.
                if (currentIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                currentIdentity.onInitialize();
                ((MeasurementCore) currentIdentity.owner).onComponentInitialized();
                currentIdentity.initialized = true;
                LogChannel infoLog = core.log().info;
                core.config.version();
                infoLog.logValue("App measurement is starting up, version", 12780L);
                core.log().info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                identity.checkInitialized();
                String appId = identity.appId;
                // When faster debug logging is on for this app id, the log shows how to disable
                // it; otherwise it shows the enabling command with the app id appended.
                if (core.utils().isFastDebugEnabled(appId)) {
                    core.log().info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    LogChannel hintLog = core.log().info;
                    String hint = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ";
                    hintLog.log(new StringBuilder(String.valueOf(hint).length() + String.valueOf(appId).length()).append(hint).append(appId).toString());
                }
                core.log().debug.log("Debug-level message logging enabled");
                // A mismatch between initialized and total component counts is only logged as an
                // error. Startup continues and initialized is still set to true.
                if (core.componentsInitialized != core.componentsTotal) {
                    core.log().error.logValues("Not all components initialized", core.componentsInitialized, core.componentsTotal);
                }
                core.initialized = true;
                MeasurementCore current = (MeasurementCore) this.payload;
                current.scheduler().checkOnWorkerThread();
                // Start time and first open are written only while their stored value is 0, so
                // they are recorded on the first run and kept afterwards. First open is rewritten
                // below only if the GMP app id changes.
                if (current.prefs().startTime.get() == 0L) {
                    LongPreference startTime = current.prefs().startTime;
                    Objects.requireNonNull(current.clock);
                    // requireNonNull checks only that the clock exists; the stored time comes from
                    // System.currentTimeMillis.
                    startTime.set(System.currentTimeMillis());
                }
                if (Long.valueOf(current.prefs().firstOpen.get()).longValue() == 0L) {
                    current.log().verbose.logValue("Persisting first open", current.firstOpenTime);
                    current.prefs().firstOpen.set(current.firstOpenTime);
                }
                // When uploading is possible, the stored gmp_app_id is compared with the current
                // one. If none is stored, the current id is saved; if they match, nothing changes.
                // A different id clears collection preferences, resets the service client and
                // saves the new id.
                if (current.canUpload()) {
                    AppIdentity uploadIdentity = current.identity();
                    uploadIdentity.checkInitialized();
                    if (!TextUtils.isEmpty(uploadIdentity.gmpAppId)) {
                        MeasurementPrefs prefs = current.prefs();
                        prefs.checkOnWorkerThread();
                        // Each preference access is preceded by checkOnWorkerThread, which is why
                        // the checks repeat throughout this branch.
                        String storedAppId = prefs.preferences().getString("gmp_app_id", null);
                        if (storedAppId == null) {
                            MeasurementPrefs newPrefs = current.prefs();
                            AppIdentity newIdentity = current.identity();
                            newIdentity.checkInitialized();
                            String gmpAppId = newIdentity.gmpAppId;
                            newPrefs.checkOnWorkerThread();
                            SharedPreferences.Editor editor = newPrefs.preferences().edit();
                            editor.putString("gmp_app_id", gmpAppId);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so later reads here see the new id.
                            editor.apply();
                        } else {
                            AppIdentity changedIdentity = current.identity();
                            changedIdentity.checkInitialized();
                            if (!storedAppId.equals(changedIdentity.gmpAppId)) {
                                current.log().info.log("Rechecking which service to use due to a GMP App Id change");
                                MeasurementPrefs clearedPrefs = current.prefs();
                                clearedPrefs.checkOnWorkerThread();
                                clearedPrefs.log().verbose.log("Clearing collection preferences.");
                                // Clearing would drop the measurement_enabled choice, so it is
                                // read first and restored only if it existed. A missing key reads
                                // as true and stays absent after the clear.
                                boolean contains = clearedPrefs.preferences().contains("measurement_enabled");
                                boolean enabled;
                                if (contains) {
                                    clearedPrefs.checkOnWorkerThread();
                                    enabled = clearedPrefs.preferences().getBoolean("measurement_enabled", true);
                                } else {
                                    enabled = true;
                                }
                                SharedPreferences.Editor edit = clearedPrefs.preferences().edit();
                                edit.clear();
                                edit.apply();
                                if (contains) {
                                    clearedPrefs.setMeasurementEnabled(enabled);
                                }
                                // The service client is disconnected and reset so the service is
                                // chosen again for the new GMP app id.
                                current.serviceClient.disconnect();
                                current.serviceClient.reset();
                                MeasurementPrefs updatedPrefs = current.prefs();
                                AppIdentity updatedIdentity = current.identity();
                                updatedIdentity.checkInitialized();
                                String gmpAppId = updatedIdentity.gmpAppId;
                                updatedPrefs.checkOnWorkerThread();
                                SharedPreferences.Editor edit2 = updatedPrefs.preferences().edit();
                                edit2.putString("gmp_app_id", gmpAppId);
                                edit2.apply();
                                // Resets first open to the current firstOpenTime and nulls the
                                // stored instance id, so neither carries over from the previous
                                // app id.
                                current.prefs().firstOpen.set(current.firstOpenTime);
                                current.prefs().instanceId.set(null);
                            }
                        }
                    }
                    EventTracker events = current.events();
                    StringPreference instanceId = current.prefs().instanceId;
                    // The instance id preference is read from SharedPreferences only on first use.
                    // Its cached value, possibly null, is then handed to the event tracker.
                    if (!instanceId.loaded) {
                        instanceId.loaded = true;
                        instanceId.value = instanceId.prefs.preferences().getString(instanceId.key, null);
                    }
                    String cachedId = instanceId.value;
                    events.cachedId.set(cachedId);
                    AppIdentity activeIdentity = current.identity();
                    activeIdentity.checkInitialized();
                    if (!TextUtils.isEmpty(activeIdentity.gmpAppId)) {
                        boolean measurementEnabled = current.isMeasurementEnabled();
                        // Deferred collection is stored as the inverse of measurement enabled, but
                        // only when neither the preferences nor the config already set it.
                        if (!current.prefs().sharedPrefs.contains("deferred_analytics_collection") && !current.config.isCollectionDeferred()) {
                            current.prefs().setDeferredCollection(!measurementEnabled);
                        }
                        MeasurementConfig config = current.config;
                        AppIdentity checkIdentity = current.identity();
                        checkIdentity.checkInitialized();
                        // Collection resumes unless the config enables this app id while
                        // measurement is off. Example: enabled for the app id with measurement off
                        // skips resuming; not enabled resumes regardless.
                        if (!config.isEnabledFor(checkIdentity.appId) || measurementEnabled) {
                            current.events().resumeCollection();
                        }
                        current.remote().fetchInto(new AtomicReference<>());
                    }
                } else if (current.isMeasurementEnabled()) {
                    // Without upload ability but with measurement enabled, each missing permission
                    // is logged, then a final error. Outside instant apps, and unless the config
                    // skips the check, each disabled receiver or service is logged too. With
                    // measurement disabled, nothing is logged.
                    if (!current.utils().hasPermission("android.permission.INTERNET")) {
                        current.log().error.log("App is missing INTERNET permission");
                    }
                    if (!current.utils().hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                        current.log().error.log("App is missing ACCESS_NETWORK_STATE permission");
                    }
                    if (!InstantApps.isInstantApp(current.context) && !current.config.skipReceiverCheck()) {
                        if (!ReceiverUtils.isReceiverEnabled(current.context)) {
                            current.log().error.log("AppMeasurementReceiver not registered/enabled");
                        }
                        if (!MeasurementUtils.isServiceEnabled(current.context)) {
                            current.log().error.log("AppMeasurementService not registered/enabled");
                        }
                    }
                    current.log().error.log("Uploading is not possible. App measurement disabled");
                }
                return;
            }
            case 1:
                // The lookup runs under extra's monitor, and notify sits in finally, so a thread
                // waiting on the same AtomicReference wakes even if the lookup throws. The value
                // stored is the query flag read for the identity's app id.
                synchronized (this.extra) {
                    try {
                        AtomicReference reference = (AtomicReference) this.extra;
                        MeasurementConfig config = ((EventTracker) this.payload).config();
                        AppIdentity identity = ((EventTracker) this.payload).identity();
                        identity.checkInitialized();
                        reference.set(config.getValue(identity.appId, MeasurementFlags.queryFlag));
                    } finally {
                        this.extra.notify();
                    }
                }
                return;
            case 2: {
                ServiceClient client = (ServiceClient) this.payload;
                RemoteMeasurementService service = client.service;
                // With no bound service, the reset is only logged as an error. Otherwise a
                // RemoteException is logged, and refreshState runs after either outcome.
                if (service == null) {
                    client.log().error.log("Failed to reset data on the service; null service");
                } else {
                    try {
                        service.resetData((AppMetadata) this.extra);
                    } catch (RemoteException ex) {
                        ((ServiceClient) this.payload).log().error.logValue("Failed to reset data on the service", ex);
                    }
                    ((ServiceClient) this.payload).refreshState();
                }
                return;
            }
            case 3:
                // Under the handler's lock, connecting is cleared first. The service is stored and
                // pending work flushed only when the client is not already connected, so a second
                // connection leaves the existing service in place.
                synchronized ((ServiceConnectionHandler) this.payload) {
                    ((ServiceConnectionHandler) this.payload).connecting = false;
                    if (!((ServiceConnectionHandler) this.payload).client.isConnected()) {
                        ((ServiceConnectionHandler) this.payload).client.log().verbose.log("Connected to service");
                        ServiceClient connectedClient = ((ServiceConnectionHandler) this.payload).client;
                        RemoteMeasurementService connectedService = (RemoteMeasurementService) this.extra;
                        // Storing the service must happen on the worker thread, and a null service
                        // fails here with NullPointerException.
                        connectedClient.checkOnWorkerThread();
                        Objects.requireNonNull(connectedService, "null reference");
                        connectedClient.service = connectedService;
                        connectedClient.refreshState();
                        connectedClient.flushPending();
                    }
                }
                return;
            case 4:
                ((AnalyticsEngine) this.extra).checkStarted();
                AnalyticsEngine engine = (AnalyticsEngine) this.extra;
                Runnable runnable = (Runnable) this.payload;
                engine.checkOnEngineThread();
                if (engine.pendingTasks == null) {
                    engine.pendingTasks = new ArrayList<>();
                }
                engine.pendingTasks.add(runnable);
                ((AnalyticsEngine) this.extra).processQueue();
                return;
            case 5:
                refreshToken();
                return;
            default:
                ((observers.ChangeObserver) ((Map.Entry) this.extra).getKey()).onChange();
                return;
        }
    }
}
