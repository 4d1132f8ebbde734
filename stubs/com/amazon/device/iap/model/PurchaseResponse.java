// Stand-in for Amazon's IAP PurchaseResponse: only its request statuses, which PurchaseStatusMapping reads.
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        INVALID_SKU,
        ALREADY_PURCHASED,
        NOT_SUPPORTED
    }
}
