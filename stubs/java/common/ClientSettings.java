// Stand-in for play-services-base's ClientSettings (the copies also call it
// commoninternal.ClientConfig), which no registry serves: the requested scopes.
package common;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class ClientSettings {
    public Set<Scope> scopes;
}
