package unnamed;

import android.os.Bundle;

/** A credential that a request returned: its type and data. */
public final class CredentialResponse {
    public final String type;
    public final Bundle data;

    public CredentialResponse(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
