package unnamed;

import com.amazon.device.iap.model.RequestId;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * User data requests waiting for the Amazon store's answer, by request id. Whoever removes a
 * request (the answer or TaskRunnable2 kind 26's timeout) reports on it, under this handler's lock.
 */
public final class AmazonUserDataHandler {
    /** One request: where its error goes. */
    public static final class Request {
        public final Function1<ErrorDetails, Unit> onError;

        public Request(Function1<ErrorDetails, Unit> onError) {
            this.onError = onError;
        }
    }

    public final Map<RequestId, Request> pendingRequests = new HashMap<>();
}
