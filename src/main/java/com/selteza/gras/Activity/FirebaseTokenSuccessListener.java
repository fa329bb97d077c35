package com.selteza.gras.Activity;

import android.util.Log;

import w2.e_2;
import w3.a_2;

/**
 * On success, only logs the new token. Nothing here stores it.
 */
public final class FirebaseTokenSuccessListener implements e_2 {
    @Override
    public final void c(Object instanceIdResult) {
        String newToken = ((a_2) instanceIdResult).a();
        Log.e("newToken", newToken);
    }
}
