package unnamed;

import com.amazon.device.iap.model.RequestId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Product data requests waiting for the Amazon store's answer, by request id. Whoever removes a
 * request (the answer or TaskRunnable2 kind 23's timeout) reports on it, under this handler's lock.
 */
public final class AmazonProductDataHandler {
    /** One request: the SKUs asked for and where its error goes. */
    public static final class Request {
        public final List<String> skus;
        public final Function1<ErrorDetails, Unit> onError;

        public Request(List<String> skus, Function1<ErrorDetails, Unit> onError) {
            this.skus = skus;
            this.onError = onError;
        }
    }

    public final Map<RequestId, Request> pendingRequests = new HashMap<>();
}
