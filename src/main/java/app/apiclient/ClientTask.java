/*
 * Packs one of several unrelated jobs into two Object slots and an int kind, which a switch in run
 * picks. Kind 0 finishes a sign-in response, 1 runs a scheduled runnable off the main thread, 2
 * binds an install-referrer service, 3 applies a conditional property, 4 sets the current screen,
 * 5 sends an app launch, 6 installs a newly connected service, and any other kind calls a Callable
 * and completes a TaskCompletionSource. Each case casts first and second to the types it expects,
 * so the constructor arguments must match the kind.
 */
package app.apiclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.util.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import connection.ConnectionTracker;
import app.analytics.AnalyticsComponent;
import app.analytics.AnalyticsEngine;
import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsService;
import app.analytics.AppMetadata;
import app.analytics.InstallReferrerConnection;
import app.analytics.InstallReferrerReporter;
import app.analytics.RemoteServiceClient;
import app.analytics.ScheduledRunnable;
import app.analytics.ScreenInfo;
import app.analytics.ScreenTracker;
import app.analytics.ServiceApi;
import app.analytics.ServiceConnectionHandler;
import common.ResolveAccountResponse;
import measurement.ConditionalPropertyParcel;
import measurement.MeasurementCore;
import signin.SignInResponse;

public final class ClientTask implements Runnable {

    /**
     * Selects the switch branch in run; values outside 0 to 6 fall to the default Callable branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Puts the callable in first and the task source in second; kind 7 has no case of its own, so
     * it reaches the default branch.
     */
    public ClientTask(TaskCompletionSource task, Callable callable) {
        this(callable, task, 7);
    }

    /**
     * Kind 2 puts the logger in first and the measurement core in second, matching the casts in
     * that branch.
     */
    public ClientTask(MeasurementCore uploadApi, AnalyticsLogger logger) {
        this(logger, uploadApi, 2);

    }

    /**
     * ob1 becomes first and ob2 becomes second; because every case casts them to fixed types, a
     * mismatched order throws ClassCastException when run is called.
     */
    public ClientTask(Object ob1, Object ob2, int type) {
        this.kind = type;
        this.first = ob1;
        this.second = ob2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
               /*
                * A failed sign-in or account resolution is reported to the sign-in callback.
                * Otherwise the resolved account and the requested scopes are handed over.
                */
                ClientSignInHandler signInHandler = (ClientSignInHandler)first;
                SignInResponse resultResponse = (SignInResponse)second;
                Objects.requireNonNull(signInHandler);
                // The outer result is checked first, and only after it succeeds is the nested
                // account-resolution result examined; connectionResult is reassigned so each
                // failure branch reports whichever result failed.
                ConnectionResult connectionResult = resultResponse.connectionResult;
                if (connectionResult.isSuccess()) {
                    ResolveAccountResponse resolveAccountResponse = resultResponse.resolveAccountResponse;
                    connectionResult = resolveAccountResponse.connectionResult;
                    if (connectionResult.isSuccess()) {
                        SignInCallback manager = signInHandler.manager;
                        IAccountAccessor account = resolveAccountResponse.getAccountAccessor();
                        Set<Scope> scopes = signInHandler.scopes;
                        ApiManager.SignInConnector apiManager = (ApiManager.SignInConnector) manager;
                        Objects.requireNonNull(apiManager);
                        // A success that carries no account or no scopes is treated as a failure
                        // and nothing is stored.
                        if (account == null || scopes == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            apiManager.onFailure(new ConnectionResult(4));
                        } else {
                            // The account and scopes are stored on the connector whether or not it
                            // is connected yet.
                            apiManager.account = account;
                            apiManager.scopes = scopes;
                            if (apiManager.connected) {
                                // Only send this request if we are already connected.
                                apiManager.client.requestService(account, scopes);
                            }
                        }
                    } else {
                        // The sign-in was successful, but we were unable to resolve the account used to sign in.
                        String s = String.valueOf(connectionResult);
                        // The capacity is the status text length plus the 48 characters of the
                        // fixed prefix appended next.
                        StringBuilder sb = new StringBuilder(s.length() + 48);
                        sb.append("Sign-in succeeded with resolve account failure: ");
                        sb.append(s);
                        Log.wtf("SignInCoordinator", sb.toString(), new Exception());
                        ((ApiManager.SignInConnector) signInHandler.manager).onFailure(connectionResult);
                    }
                } else {
                    ((ApiManager.SignInConnector) signInHandler.manager).onFailure(connectionResult);
                }
                // Every path through this case, success or failure, ends here, so the sign-in
                // client is disconnected once the response has been handled.
                signInHandler.signInClient.disconnect();
                return;
             case 1:
                 ((AnalyticsComponent) second).checkReady();
                boolean wasScheduled = false;
                // When zzc.isMainThread returns true, the task reposts itself to the component's
                // scheduler and returns, so the work below runs only on a later pass from that
                // scheduler.
                if (zzc.isMainThread()) {
                    ((AnalyticsComponent) second).scheduler().post(this);
                    return;
                }
                // A nonzero scheduledTime marks a pending run and is cleared before execute. For
                // example, 1500 is reset to 0 and then execute runs, while a time already at 0
                // returns without executing.
                if (((ScheduledRunnable) first).scheduledTime != 0) {
                    wasScheduled = true;
                }
                ((ScheduledRunnable) first).scheduledTime = 0L;
                if (wasScheduled) {
                    ((ScheduledRunnable) first).execute();
                    return;
                }
                return;
             case 2:
                 InstallReferrerReporter reporter = ((MeasurementCore) second).installReferrerReporter;
                // With no reporter on the measurement core, an error is logged and nothing else
                // happens.
                if (reporter == null) {
                    ((AnalyticsLogger) first).error.log("Install Referrer Reporter is null");
                    return;
                }
                Objects.requireNonNull(reporter.root);
                 reporter.root.scheduler().checkOnWorkerThread();
                // When the reporter is not available, its connection is cleared and no binding is
                // attempted.
                if (!reporter.isAvailable()) {
                    reporter.root.logger().verbose.log("Install Referrer Reporter is not available");
                    reporter.connection = null;
                    return;
                }
                // A fresh connection object is created on each attempt, before the binding checks
                // below.
                reporter.connection = new InstallReferrerConnection(reporter);
                // Bind to the Play Store's install referrer service if it is present.
                reporter.root.logger().verbose.log("Install Referrer Reporter is initializing");
                reporter.root.scheduler().checkOnWorkerThread();
                Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                PackageManager packageManager = reporter.root.context.getPackageManager();
                if (packageManager == null) {
                    reporter.root.logger().warning.log("Failed to obtain Package Manager to verify binding conditions");
                    return;
                }
                // Only the first matching service is inspected. Binding needs a service name, a
                // connection that is still set, the expected package name, and a second
                // availability check.
                List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo == null) {
                        return;
                    }
                    String packageName = serviceInfo.packageName;
                    if (serviceInfo.name != null && reporter.connection != null && "com.android.vending".equals(packageName) && reporter.isAvailable()) {
                        // The intent is copied before binding, so the intent used for the query is
                        // left unchanged.
                        Intent intent2 = new Intent(intent);
                        try {
                            ConnectionTracker connectionTracker = ConnectionTracker.getInstance();
                            Context context = reporter.root.context;
                            InstallReferrerConnection serviceConnection = reporter.connection;
                            // Binding errors are caught and logged rather than thrown; the log
                            // line reports whether bindService returned true.
                            boolean bound = connectionTracker.bindService(context, intent2, serviceConnection, 1);
                            reporter.root.logger().verbose.log("Install Referrer Service is", bound ? "available" : "not available");
                            return;
                        } catch (Exception e) {
                            reporter.root.logger().error.log("Exception occurred while binding to Install Referrer Service", (Object) e.getMessage());
                            return;
                        }
                    }
                    reporter.root.logger().verbose.log("Play Store missing or incompatible. Version 8.3.73 or later required");
                    return;
                }
                reporter.root.logger().verbose.log("Play Service for fetching Install Referrer is unavailable on device");
                return;
             case 3:
                 ((AnalyticsService) this.first).engine.checkInitialized();
                 AnalyticsEngine engine = ((AnalyticsService) first).engine;
                 ConditionalPropertyParcel property = (ConditionalPropertyParcel) second;
                 Objects.requireNonNull(engine);
                 AppMetadata app = engine.findApp(property.appId);
                 // The property is applied only when the engine knows its app id; an unknown app
                 // id is ignored.
                 if (app != null) {
                     engine.applyConditionalProperty(property, app);
                 }
                 return;
             case 4:
                 // The screen is applied and the pending screen cleared first. Then a kind 3
                 // ServiceTask with null screen data is queued to run once the remote client is
                 // connected, which sends screen id 0 with no name or class.
                 ScreenTracker.applyScreen((ScreenTracker) first, (ScreenInfo) second);
                 ((ScreenTracker) first).pendingScreen = null;
                 RemoteServiceClient fi = ((ScreenTracker) first).serviceClient();
                 fi.checkOnWorkerThread();
                 fi.checkInitialized();
                 fi.runWhenConnected(new ServiceTask(fi, null, 3));
                 return;
             case 5:
                 RemoteServiceClient ps = (RemoteServiceClient) first;
                 ServiceApi iFactoryApi = ((RemoteServiceClient) this.first).service;
                 // Without a bound service the launch is dropped and logged. Otherwise the launch
                 // is logged, events are sent with the app metadata and the idle timer is reset,
                 // while a RemoteException is caught and logged.
                 if (iFactoryApi == null) {
                     ps.logger().error.log("Discarding data. Failed to send app launch");
                     return;
                 }
                 try {
                     iFactoryApi.logAppLaunch((AppMetadata) second);
                     ((RemoteServiceClient) this.first).sendEvents(iFactoryApi, null, (AppMetadata) this.second);
                     ((RemoteServiceClient) this.first).resetIdleTimer();
                     return;
                 } catch (RemoteException ex) {
                     ((RemoteServiceClient) this.first).logger().error.log("Failed to send app launch to the service", (Object) ex);
                     return;
                 }
            case 6:
                // Locking the handler keeps the connecting flag and the service assignment
                // consistent for other code that locks the same object. The new service is
                // installed only when the client is not already connected; after that the idle
                // timer is reset and queued work is flushed.
                synchronized ((ServiceConnectionHandler)this.first) {
                    ((ServiceConnectionHandler)this.first).connecting = false;
                    if (!((ServiceConnectionHandler)this.first).client.isConnected()) {
                        ((ServiceConnectionHandler)this.first).client.logger().debug.log("Connected to remote service");
                        RemoteServiceClient v = ((ServiceConnectionHandler)this.first).client;
                        v.checkOnWorkerThread();
                        Objects.requireNonNull((ServiceApi) second, "null reference");
                        v.service = (ServiceApi) second;
                        v.resetIdleTimer();
                        v.flushQueue();
                    }
                }
                return;
            default:
                // Kind 7 and any other unmatched kind land here: the callable's return value
                // completes the task, and any exception it throws fails the task instead.
                try {
                    ((TaskCompletionSource) this.second).setResult(((Callable) this.first).call());
                } catch (Exception ex) {
                    ((TaskCompletionSource) this.second).setException(ex);
                }
        }
    }
}
