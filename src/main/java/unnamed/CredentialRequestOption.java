package unnamed;

import android.os.Bundle;

import java.util.Set;

/** A credential request option: its request data, candidate query data and selection settings. */
public class CredentialRequestOption {
    public final Bundle requestData;
    public final Bundle candidateQueryData;
    public final boolean isAutoSelectAllowed;
    public final Set allowedProviders;
    public final int typePriorityHint;

    public CredentialRequestOption(Bundle requestData, Bundle candidateQueryData, boolean isAutoSelectAllowed,
            Set allowedProviders, int typePriorityHint) {
        this.requestData = requestData;
        this.candidateQueryData = candidateQueryData;
        this.isAutoSelectAllowed = isAutoSelectAllowed;
        this.allowedProviders = allowedProviders;
        this.typePriorityHint = typePriorityHint;
    }
}
