package unnamed;

import android.os.Bundle;

import java.util.Set;

/** A credential request option: its request data (candidate query data and selection settings are not read here). */
public class CredentialRequestOption {
    public final Bundle requestData;

    public CredentialRequestOption(Bundle requestData, Bundle candidateQueryData, boolean isAutoSelectAllowed,
            Set allowedProviders, int typePriorityHint) {
        this.requestData = requestData;
    }
}
