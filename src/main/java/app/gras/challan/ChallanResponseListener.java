/*
 * Fills up to nine detail rows of the challan screen from a server reply of pipe-separated
 * records, each made of tilde-separated fields. onResponse first dismisses the activity's progress
 * dialog. For each record index from 0 to 8 it shows the matching details layout and writes scheme
 * code, scheme name, object code, object description and amount into that row's views, also
 * keeping the two codes in activity fields. splitFields guarantees at least five fields per
 * record, so the fixed indexes 0 to 4 stay in range. An empty reply instead shows a "records not
 * found" toast and hides the whole details area.
 */
package app.gras.challan;

import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

import com.android.volley.Response;

import com.selteza.gras.Activity.DefaceChallanActivity;
import com.selteza.gras.R;

/**
 * Registered as a raw Volley listener, so the reply arrives as Object. Rows are written straight
 * into the activity's public fields and views, so those views must exist before a reply is
 * delivered.
 */
public final class ChallanResponseListener implements Response.Listener {
   public final DefaceChallanActivity activity;

    public ChallanResponseListener(DefaceChallanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object value) {
        // The cast assumes the request delivers its body as a String; any other type throws
        // ClassCastException here, before the progress dialog is dismissed.
        String response = (String)value;
        this.activity.progressDialog.dismiss();
        // Only a zero-length reply takes the not-found branch. A reply made only of separators,
        // such as "||", passes this test but splits to zero records and changes nothing on screen.
        if(response.length() > 0) {
            // String.split with no limit drops trailing empty pieces, so "r1|r2|" gives two
            // records. An empty record in the middle, as in "r1||r3", still takes row 2 and fills
            // it with empty strings.
            String[] objectsArray = response.split("\\|");
            // Each later block tests for one more record, so the record count decides how many
            // rows appear. Three records show rows 1 to 3, and records after the ninth are
            // ignored.
            if(objectsArray.length > 0) {
                DefaceChallanActivity challanActivity = this.activity;
                // The row is made visible before its record is split. Rows shown by an earlier
                // reply that this one does not reach are never hidden here.
                challanActivity.details1Layout.setVisibility(View.VISIBLE);
                // Empty fields are kept and a record with fewer than five fields is padded with
                // empty strings, so "a~b~c~d~" yields five elements.
                String[] object1 = splitFields(objectsArray[0]);
                challanActivity = this.activity;
                // Field order inside a record is scheme code, scheme name, object code, object
                // description, amount. Only the two codes are also kept on the activity
                // (stringField1 and stringField2 for row 1); the other three go only to the views.
                challanActivity.stringField1 = object1[0];
                String string2 = object1[1];
                challanActivity.stringField2 = object1[2];
                String string3 =  object1[3];
                String string4 = object1[4];
                this.activity.schemeCode1.setText(challanActivity.stringField1);
                this.activity.schemeName1.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode1.setText( challanActivity.stringField2);
                this.activity.objDesc1.setText(string3);
                this.activity.amount1.setText(string4);
            }

            // Rows 2 to 9 repeat the row 1 steps with their own views. The stored code fields
            // advance by three per row, so row 2 uses stringField4 and stringField5, and row 9
            // uses stringField25 and stringField26.
            if(objectsArray.length > 1) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details2Layout.setVisibility(View.VISIBLE);
                String[] object2 = splitFields(objectsArray[1]);
                challanActivity = this.activity;
                challanActivity.stringField4 = object2[0];
                String string2 = object2[1];
                challanActivity.stringField5 = object2[2];
                String string3 = object2[3];
                String string4 = object2[4];
                this.activity.schemeCode2.setText(challanActivity.stringField4);
                this.activity.schemeName2.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode2.setText( challanActivity.stringField5);
                this.activity.objDesc2.setText(string3);
                this.activity.amount2.setText(string4);
            }

            if(objectsArray.length > 2) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details3Layout.setVisibility(View.VISIBLE);
                String[] object3 = splitFields(objectsArray[2]);
                challanActivity = this.activity;
                challanActivity.stringField7 = object3[0];
                String string2 = object3[1];
                challanActivity.stringField8 = object3[2];
                String string3 = object3[3];
                String string4 = object3[4];
                this.activity.schemeCode3.setText(challanActivity.stringField7);
                this.activity.schemeName3.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode3.setText( challanActivity.stringField8);
                this.activity.objDesc3.setText(string3);
                this.activity.amount3.setText(string4);
            }

            if(objectsArray.length > 3) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details4Layout.setVisibility(View.VISIBLE);
                String[] object4 = splitFields(objectsArray[3]);
                challanActivity = this.activity;
                challanActivity.stringField10 = object4[0];
                String string2 = object4[1];
                challanActivity.stringField11 = object4[2];
                String string3 =  object4[3];
                String string4 = object4[4];
                this.activity.schemeCode4.setText(challanActivity.stringField10);
                this.activity.schemeName4.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode4.setText( challanActivity.stringField11);
                this.activity.objDesc4.setText(string3);
                this.activity.amount4.setText(string4);
            }

            if(objectsArray.length > 4) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details5Layout.setVisibility(View.VISIBLE);
                String[] object5 = splitFields(objectsArray[4]);
                challanActivity = this.activity;
                challanActivity.stringField13 = object5[0];
                String string2 = object5[1];
                challanActivity.stringField14 = object5[2];
                String string3 = object5[3];
                String string4 = object5[4];
                this.activity.schemeCode5.setText(challanActivity.stringField13);
                this.activity.schemeName5.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode5.setText( challanActivity.stringField14);
                this.activity.objDesc5.setText(string3);
                this.activity.amount5.setText(string4);
            }

            if(objectsArray.length > 5) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details6Layout.setVisibility(View.VISIBLE);
                String[] object6 = splitFields(objectsArray[5]);
                challanActivity = this.activity;
                challanActivity.stringField16 = object6[0];
                String string2 = object6[1];
                challanActivity.stringField17 = object6[2];
                String string3 = object6[3];
                String string4 = object6[4];
                this.activity.schemeCode6.setText(challanActivity.stringField16);
                this.activity.schemeName6.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode6.setText( challanActivity.stringField17);
                this.activity.objDesc6.setText(string3);
                this.activity.amount6.setText(string4);
            }

            if(objectsArray.length > 6) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details7Layout.setVisibility(View.VISIBLE);
                String[] object7 = splitFields(objectsArray[6]);
                challanActivity = this.activity;
                challanActivity.stringField19 = object7[0];
                String string2 = object7[1];
                challanActivity.stringField20 = object7[2];
                String string3 = object7[3];
                String string4 = object7[4];
                this.activity.schemeCode7.setText(challanActivity.stringField19);
                this.activity.schemeName7.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode7.setText( challanActivity.stringField20);
                this.activity.objDesc7.setText(string3);
                this.activity.amount7.setText(string4);
            }

            if(objectsArray.length > 7) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details8Layout.setVisibility(View.VISIBLE);
                String[] object8 = splitFields(objectsArray[7]);
                challanActivity = this.activity;
                challanActivity.stringField22 = object8[0];
                String string2 = object8[1];
                challanActivity.stringField23 = object8[2];
                String string3 = object8[3];
                String string4 = object8[4];
                this.activity.schemeCode8.setText(challanActivity.stringField22);
                this.activity.schemeName8.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode8.setText( challanActivity.stringField23);
               this.activity.objDesc8.setText(string3);
                this.activity.amount8.setText(string4);
            }

            if(objectsArray.length > 8) {
                DefaceChallanActivity challanActivity = this.activity;
                challanActivity.details9Layout.setVisibility(View.VISIBLE);
                String[] object9 = splitFields(objectsArray[8]);
                challanActivity = this.activity;
                challanActivity.stringField25 = object9[0];
                String string2 = object9[1];
                challanActivity.stringField26 = object9[2];
                String string3 = object9[3];
                String string4 = object9[4];
                this.activity.schemeCode9.setText(challanActivity.stringField25);
                this.activity.schemeName9.setText(string2);
                challanActivity = this.activity;
                challanActivity.objCode9.setText( challanActivity.stringField26);
               this.activity.objDesc9.setText(string3);
                this.activity.amount9.setText(string4);
            }
        } else {
            // Reached only for a zero-length reply. The whole details area is hidden; the progress
            // dialog was already dismissed above.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.recordsNotFound), Toast.LENGTH_LONG).show();
           this.activity.allObjDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits one record on "~" and returns at least five fields. A record with more than five
     * fields is returned whole and callers read only the first five; an empty record yields five
     * empty strings.
     */
    private static String[] splitFields(String record) {
        // A limit of -1 keeps trailing empty fields, so a record ending in "~" keeps its final
        // empty field instead of losing it.
        String[] fields = record.split("\\~", -1);
        if (fields.length >= 5) {
            return fields;
        }
        // Arrays.copyOf pads with null, so "a~b" first becomes a, b, null, null, null. The fill
        // then turns indexes 2 to 4 into "", so callers always get strings rather than null.
        String[] padded = Arrays.copyOf(fields, 5);
        Arrays.fill(padded, fields.length, 5, "");
        return padded;
    }
}
