// Stand-in for IMeasurementService, the measurement binder interface
// (play-services-measurement-impl), which is served only under obfuscated names: the calls
// MeasurementServiceProxy makes, and two the copies call that it does not carry. setCurrentScreen
// is its transaction 10.
package app.analytics;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import measurement.ConditionalPropertyParcel;

/**
 * Unless an implementer overrides them, logAppLaunch does nothing and setCurrentScreen passes its
 * four arguments, in the same order, to sendConditionalEvent, so a screen change arrives there as
 * a conditional event.
 */
public interface ServiceApi extends IInterface {
    List<UserAttribute> getUserProperties(String origin, String filter, String from, boolean ignoreInternal) throws RemoteException;

    List<UserAttribute> getUserAttributes(AppMetadata metadata, boolean ignoreInternal) throws RemoteException;

    void sendConditionalEvent(long timestamp, String action, String label, String origin) throws RemoteException;

    void resetAnalyticsData(AppMetadata metadata) throws RemoteException;

    void sendAppOpenEvent(AppMetadata metadata) throws RemoteException;

    void initialize(AppMetadata metadata) throws RemoteException;

    void setEventListener(EventListener listener, AppMetadata metadata) throws RemoteException;

    String getAppInstanceId(AppMetadata metadata) throws RemoteException;

    List<ConditionalPropertyParcel> getConditionalUserProperties(String from, String action, String label) throws RemoteException;

    List<ConditionalPropertyParcel> getFilteredConditionalUserProperties(String from, String action, AppMetadata metadata) throws RemoteException;

    void setUserProperty(UserAttribute attribute, AppMetadata metadata) throws RemoteException;

    void addConditionalUserProperty(ConditionalPropertyParcel property, AppMetadata metadata) throws RemoteException;

    List<UserAttribute> getFilteredUserProperties(String origin, String action, boolean ignore, AppMetadata metadata) throws RemoteException;

    default void logAppLaunch(AppMetadata app) throws RemoteException {
    }

    default void setCurrentScreen(long id, String name, String cls, String pkg) throws RemoteException {
        sendConditionalEvent(id, name, cls, pkg);
    }
}
