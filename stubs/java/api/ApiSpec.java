// Stand-in for play-services-base's Api<O> (the copies also call it api.Api), served, but not in
// the build (see README): the name, the client key and the nested types the copies use.
package api;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.PrintWriter;
import java.util.Set;

public class ApiSpec<O extends ApiSpec.Options> {
    public final String name;
    private final KeyBase<?> clientKey;

    public ApiSpec(String name, KeyBase<?> clientKey) {
        this.name = name;
        this.clientKey = clientKey;
    }

    public KeyBase<?> clientKey() {
        return clientKey;
    }

    public interface Options {
    }

    public interface ClientBase {
    }

    public interface ServiceClient extends ClientBase {
        void dump(String prefix, PrintWriter writer);

        boolean requiresPlayServices();

        void requestService(IAccountAccessor account, Set<Scope> scopes);
    }

    public static abstract class ClientFactory<T, O> {
    }

    public static class KeyBase<C> {
    }

    public static class TypedKey<C> extends KeyBase<C> {
    }
}
