// Stand-in for Amazon IAP's RequestId (the Amazon store is not here): a unique id for one store request;
// each instance is its own id.
package com.amazon.device.iap.model;

public final class RequestId {
}
