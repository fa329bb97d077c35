// Stand-in for play-services-base's ClientSettings (the copies also call it
// commoninternal.ClientConfig), served, but not in the build (see README): the requested scopes.
package common;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class ClientSettings {
    public Set<Scope> scopes;
}
