// Stand-in for firebase-auth's FirebaseAuth, which no registry serves, under the shrinker's field
// names: a = the app, e = the API provider, f = the signed-in user (none here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

import auth.AuthUser;
import authapi.AuthApiProvider;

public class FirebaseAuth {
    public final FirebaseApp a;
    public final AuthApiProvider e;
    public AuthUser f;

    private FirebaseAuth(FirebaseApp app) {
        a = app;
        e = new AuthApiProvider(app.getApplicationContext());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return new FirebaseAuth(app);
    }
}
