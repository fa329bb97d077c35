package startup;

import com.google.firebase.FirebaseApp;

/**
 * Start-up step the splash screen runs before it asks Firebase for the instance id. The default
 * FirebaseApp itself is started with the app by FirebaseInitProvider (manifest, values/firebase.xml);
 * initialize() fetches it, so a missing Firebase set-up fails here, before the token request.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public final void initialize() {
        FirebaseApp.getInstance();
    }
}
