// Stand-in for the measurement runtime's connection to the Play Store install-referrer service
// (play-services-measurement-impl), which is served only under obfuscated names; the reporter is
// never available here.
package app.analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class InstallReferrerConnection implements ServiceConnection {

    public InstallReferrerConnection(InstallReferrerReporter owner) {
    }

    @Override
    public void onServiceConnected(ComponentName n, IBinder b) {
    }

    @Override
    public void onServiceDisconnected(ComponentName n) {
    }
}
