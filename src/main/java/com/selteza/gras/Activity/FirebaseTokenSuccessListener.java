/*
 * Receives a successful Firebase instance-ID lookup and writes the registration token it carries
 * to the error log under the tag newToken.
 */
package com.selteza.gras.Activity;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public final class FirebaseTokenSuccessListener implements OnSuccessListener<InstanceIdResult> {
    @Override
    public final void onSuccess(InstanceIdResult instanceIdResult) {
        String newToken = instanceIdResult.getToken();
        Log.e("newToken", newToken);
    }
}
