/*
 * Holds one conditional property record that is passed between processes as a safe parcel. The
 * copy constructor duplicates another instance field by field, and the full constructor sets every
 * field from its arguments. writeToParcel writes each field under its own numeric id, between an
 * object header and the call that finishes it. CREATOR rebuilds instances on the reading side.
 */
package measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Objects;

public final class ConditionalPropertyParcel extends AbstractSafeParcelable {
    /**
     * Parcelable requires this public static CREATOR field, which Android looks up by name when
     * reading this type from a Parcel; it must read the same ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<ConditionalPropertyParcel> CREATOR = new ConditionalPropertyParcelCreator();
    public String appId;
    public String origin;
    public TriggerParamsParcel triggerParams;
    public long creationTime;
    public boolean active;
    public String triggerEvent;
    public EventParamsParcel triggerParallelParams;
    public long timedOutParams;
    public EventParamsParcel expiredParams;
    public long triggeredTime;
    public EventParamsParcel extraParams;

    /**
     * The copy is shallow: the three nested parcels and the strings are shared with other rather
     * than duplicated. A null other fails at once with NullPointerException and the message "null
     * reference".
     */
    public ConditionalPropertyParcel(ConditionalPropertyParcel other) {
        Objects.requireNonNull(other, "null reference");
        this.appId = other.appId;
        this.origin = other.origin;
        this.triggerParams = other.triggerParams;
        this.creationTime = other.creationTime;
        this.active = other.active;
        this.triggerEvent = other.triggerEvent;
        this.triggerParallelParams = other.triggerParallelParams;
        this.timedOutParams = other.timedOutParams;
        this.expiredParams = other.expiredParams;
        this.triggeredTime = other.triggeredTime;
        this.extraParams = other.extraParams;
    }

    @Override
    public final void writeToParcel(Parcel out, int dest) {
        // The header returned here is handed back to finishObjectHeader at the end. Every field is written between
        // these two calls.
        int header = SafeParcelWriter.beginObjectHeader(out);
        // Ids run from 2 to 12 in field order, and a reader matches fields by id, so an id must
        // not be renumbered or reused. Passing false means a null string or parcelable is skipped
        // entirely rather than written as a null entry.
        SafeParcelWriter.writeString(out, 2, this.appId, false);
        SafeParcelWriter.writeString(out, 3, this.origin, false);
        // Nested parcelables are written with the same dest flags this method received, so they
        // follow the caller's write mode.
        SafeParcelWriter.writeParcelable(out, 4, this.triggerParams, dest, false);
        long creationTime = this.creationTime;
        // Each long is written as 8 bytes, and active as a 4-byte int holding 1 or 0.
        SafeParcelWriter.writeLong(out, 5, creationTime);
        boolean active = this.active;
        SafeParcelWriter.writeBoolean(out, 6, active);
        SafeParcelWriter.writeString(out, 7, this.triggerEvent, false);
        SafeParcelWriter.writeParcelable(out, 8, this.triggerParallelParams, dest, false);
        long timedOutParams = this.timedOutParams;
        SafeParcelWriter.writeLong(out, 9, timedOutParams);
        SafeParcelWriter.writeParcelable(out, 10, this.expiredParams, dest, false);
        long triggeredTime = this.triggeredTime;
        SafeParcelWriter.writeLong(out, 11, triggeredTime);
        SafeParcelWriter.writeParcelable(out, 12, this.extraParams, dest, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    /**
     * Assigns every field straight from its argument without null checks, so any nested parcel or
     * string may be null and is then omitted when written.
     */
    public ConditionalPropertyParcel(String appId, String origin, TriggerParamsParcel triggerParams, long creationTime, boolean active, String triggerEvent, EventParamsParcel triggerParallelParams, long timedOutParams, EventParamsParcel expiredParams, long triggeredTime, EventParamsParcel extraParams) {
        this.appId = appId;
        this.origin = origin;
        this.triggerParams = triggerParams;
        this.creationTime = creationTime;
        this.active = active;
        this.triggerEvent = triggerEvent;
        this.triggerParallelParams = triggerParallelParams;
        this.timedOutParams = timedOutParams;
        this.expiredParams = expiredParams;
        this.triggeredTime = triggeredTime;
        this.extraParams = extraParams;
    }
}
