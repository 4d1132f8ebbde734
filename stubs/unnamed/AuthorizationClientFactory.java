// Stand-in for Play services' identity entry point: INSTANCE makes the authorization client of a Context.
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthorizationClientFactory extends Lambda implements Function1 {
    public static final AuthorizationClientFactory INSTANCE = new AuthorizationClientFactory();

    private AuthorizationClientFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object context) {
        return new AuthorizationClient((Context) context);
    }
}
