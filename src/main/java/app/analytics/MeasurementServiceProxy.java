/*
 * Client-side binder proxy for the measurement service interface named in the constructor. Each
 * method writes its arguments, in a fixed order, into a parcel from obtainParcel and sends it
 * under a numeric transaction code. Methods that return data call transactForResult, read the
 * reply and recycle it. The rest call transactOneway and read no reply. The remote side reads
 * arguments by position, so the write order and code in each method must match the service
 * exactly.
 */
package app.analytics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;
import measurement.ConditionalPropertyParcel;

import java.util.List;

public final class MeasurementServiceProxy extends BinderProxy implements ServiceApi {
    public MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 2);
    }

    @Override
    public final List<UserAttribute> getUserProperties(String origin, String filterExpression, String from, boolean ignoreInternalFilters) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(origin);
        parcel.writeString(filterExpression);
        parcel.writeString(from);
        // Booleans go on the wire as int 1 or 0, written after the three strings.
        int value = ParcelUtil.version;
        parcel.writeInt(ignoreInternalFilters ? 1 : 0);
        // Code 15 replies with a typed UserAttribute list. The list is built fully before the
        // reply parcel is recycled.
        Parcel result = transactForResult(15, parcel);
        List<UserAttribute> attributes = result.createTypedArrayList(UserAttribute.CREATOR);
        result.recycle();
        return attributes;
    }

    @Override
    public final List<UserAttribute> getUserAttributes(AppMetadata metadata, boolean ignoreInternalFilters) throws RemoteException {
        Parcel parcel = obtainParcel();
        // Each parcelable argument here goes through ParcelUtil.writeParcelable, in the same
        // position the service expects.
        ParcelUtil.writeParcelable(parcel, metadata);
        parcel.writeInt(ignoreInternalFilters ? 1 : 0);
        Parcel result = transactForResult(7, parcel);
        List<UserAttribute> attributes = result.createTypedArrayList(UserAttribute.CREATOR);
        result.recycle();
        return attributes;
    }

    @Override
    public final void sendConditionalEvent(long timestampMillis, String action, String label, String origin) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeLong(timestampMillis);
        parcel.writeString(action);
        parcel.writeString(label);
        parcel.writeString(origin);
        // No reply parcel is read for this call, so nothing from the remote side comes back to the
        // caller.
        transactOneway(10, parcel);
    }

    @Override
    public final void resetAnalyticsData(AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(6, parcel);
    }

    @Override
    public final void sendAppOpenEvent(AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(18, parcel);
    }

    @Override
    public final void initialize(AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(4, parcel);
    }

    @Override
    public final void setEventListener(EventListener listener, AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The listener is written before the metadata; swapping them would shift every field the
        // remote side reads.
        ParcelUtil.writeParcelable(parcel, listener);
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(1, parcel);
    }

    @Override
    public final String getAppInstanceId(AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, metadata);
        Parcel data = transactForResult(11, parcel);
        // The reply carries a single string, which Parcel.readString returns as null if a null was
        // written.
        String res = data.readString();
        data.recycle();
        return res;
    }

    @Override
    public final List<ConditionalPropertyParcel> getConditionalUserProperties(String from, String action, String label) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(from);
        parcel.writeString(action);
        parcel.writeString(label);
        Parcel result = transactForResult(17, parcel);
        List<ConditionalPropertyParcel> properties = result.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        result.recycle();
        return properties;
    }

    @Override
    public final List<ConditionalPropertyParcel> getFilteredConditionalUserProperties(String from, String action, AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(from);
        parcel.writeString(action);
        ParcelUtil.writeParcelable(parcel, metadata);
        Parcel result = transactForResult(16, parcel);
        List<ConditionalPropertyParcel> properties = result.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        result.recycle();
        return properties;
    }

    @Override
    public final void setUserProperty(UserAttribute attribute, AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, attribute);
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(2, parcel);
    }

    @Override
    public final void addConditionalUserProperty(ConditionalPropertyParcel property, AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, property);
        ParcelUtil.writeParcelable(parcel, metadata);
        transactOneway(12, parcel);
    }

    @Override
    public final List<UserAttribute> getFilteredUserProperties(String origin, String action, boolean ignoreFilter, AppMetadata metadata) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(origin);
        parcel.writeString(action);
        int i = ParcelUtil.version;
        parcel.writeInt(ignoreFilter ? 1 : 0);
        ParcelUtil.writeParcelable(parcel, metadata);
        Parcel result = transactForResult(14, parcel);
        List<UserAttribute> properties = result.createTypedArrayList(UserAttribute.CREATOR);
        result.recycle();
        return properties;
    }
}
