/*
 * Builds a lookup table from PurchaseResponse.RequestStatus ordinals to the case numbers 1 to 5
 * used when switching over that enum.
 */
package unnamed;

import com.amazon.device.iap.model.PurchaseResponse;

public abstract class PurchaseStatusMapping {
    // ordinal lookup table for switches over PurchaseResponse.RequestStatus
    public static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus;

    static {
        // The table is sized to the enum's length at run time, so every ordinal has a slot.
        int[] requestStatuses = new int[PurchaseResponse.RequestStatus.values().length];
        try {
            // Each assignment sits in its own try block. A constant missing from the enum at run
            // time then fails only its own entry, and its slot, like that of any unlisted
            // constant, stays 0.
            requestStatuses[PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestStatuses[PurchaseResponse.RequestStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            requestStatuses[PurchaseResponse.RequestStatus.INVALID_SKU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            requestStatuses[PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            requestStatuses[PurchaseResponse.RequestStatus.NOT_SUPPORTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus = requestStatuses;
    }
}
