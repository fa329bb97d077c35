// Stand-in for the binder base of the measurement service's server side
// (play-services-measurement-impl), which is served only under obfuscated names (type only).
package app.analytics;

import android.os.Binder;

public abstract class BaseComponent extends Binder {
}
