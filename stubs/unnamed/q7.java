// Stand-in for Play services' authorization result: a = server auth code, b = access token, d = granted scopes.
package unnamed;

import java.util.List;

public final class q7 {
    public final String a;
    public final String b;
    public final List<String> d;

    public q7(String a, String b, List<String> d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }
}
