// Stand-in for Play services' identity entry point: h makes the authorization client of a Context.
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class uh0 extends Lambda implements Function1 {
    public static final uh0 h = new uh0();

    private uh0() {
        super(1);
    }

    @Override
    public Object invoke(Object context) {
        return new AuthorizationClient((Context) context);
    }
}
