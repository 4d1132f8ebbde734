package unnamed;

import android.os.IInterface;

/**
 * Gives a service access to the signed-in account.
 */
public interface AccountAccessor extends IInterface {
}
