package measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Parcelable record of a conditional property, read back through CREATOR.
 */
public final class ConditionalPropertyParcel extends safeparcel.BaseParcelable {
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
     * Copies each field one by one. The parcel fields are shared with other, not cloned. A null
     * other throws NullPointerException with "null reference".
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
        // The header returned here is handed back to U at the end. Every field is written between
        // these two calls.
        int header = androidx.activity.s.R(out, 20293);
        androidx.activity.s.N(out, 2, this.appId);
        androidx.activity.s.N(out, 3, this.origin);
        // Field ids run from 2 to 12 in ascending order. The ids, and the type written under each
        // id, must stay as they are for parcels to be read back.
        androidx.activity.s.M(out, 4, this.triggerParams, dest);
        long creationTime = this.creationTime;
        // The second argument of V matches the width of the value written right after it: 8 for
        // each long, 4 for the int that holds active as 1 or 0.
        androidx.activity.s.V(out, 5, 8);
        out.writeLong(creationTime);
        boolean active = this.active;
        androidx.activity.s.V(out, 6, 4);
        out.writeInt(active ? 1 : 0);
        androidx.activity.s.N(out, 7, this.triggerEvent);
        androidx.activity.s.M(out, 8, this.triggerParallelParams, dest);
        long timedOutParams = this.timedOutParams;
        androidx.activity.s.V(out, 9, 8);
        out.writeLong(timedOutParams);
        androidx.activity.s.M(out, 10, this.expiredParams, dest);
        long triggeredTime = this.triggeredTime;
        androidx.activity.s.V(out, 11, 8);
        out.writeLong(triggeredTime);
        androidx.activity.s.M(out, 12, this.extraParams, dest);
        androidx.activity.s.U(out, header);
    }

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
