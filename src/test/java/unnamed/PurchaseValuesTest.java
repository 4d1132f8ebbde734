package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.amazon.device.iap.model.PurchaseResponse;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PurchaseValuesTest {
    private static Subscription subscription(String token, PeriodInfo period) {
        return new Subscription("sub", "opt", new ProductDetailsInfo("key"), token, period, Arrays.asList("addon"));
    }

    @Test
    public void subscriptionComparesEveryField() {
        Subscription a = subscription("t", new PeriodInfo("P1M"));
        Subscription b = subscription("t", new PeriodInfo("P1M"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("sub", a.getProductId());
        assertNotEquals(a, subscription("u", new PeriodInfo("P1M")));
        assertNotEquals(a, subscription("t", null));
        assertEquals(subscription("t", null).hashCode(), subscription("t", null).hashCode());
    }

    @Test
    public void errorAndVideoOptionsAreValues() {
        CacheRetrievalError error = new CacheRetrievalError("404", "missing");
        assertEquals(error, new CacheRetrievalError("404", "missing"));
        assertEquals(error.hashCode(), new CacheRetrievalError("404", "missing").hashCode());
        assertNotEquals(error, new CacheRetrievalError("404", null));
        assertNotEquals(error, null);
        assertEquals("CacheRetrievalError(code=404, message=missing)", error.toString());
        VideoSelectionOptions options = new VideoSelectionOptions(30L);
        assertEquals(options, new VideoSelectionOptions(30L));
        assertEquals(options.hashCode(), new VideoSelectionOptions(30L).hashCode());
        assertNotEquals(options, new VideoSelectionOptions(null));
    }

    @Test
    public void switchTablesAndEntriesFollowTheEnums() throws Exception {
        int[] statuses = PurchaseStatusMapping.$SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus;
        assertEquals(4, statuses[PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal()]);
        assertEquals(PurchaseResponse.RequestStatus.values().length, statuses.length);
        assertArrayEquals(new int[] {1, 2, 3}, PurchaseTypeSwitchMap.$SwitchMap$unnamed$b11);
        assertEquals(0, PurchaseTypeSwitchMap.$SwitchMap$unnamed$ed1[ed1.INAPP.ordinal()]);
        assertEquals(1, PurchaseTypeSwitchMap.$SwitchMap$unnamed$ed1[ed1.SUBS.ordinal()]);
        Field entries = SignatureVerificationError.class.getDeclaredField("ENTRIES");
        entries.setAccessible(true);
        assertEquals(Arrays.asList(SignatureVerificationError.values()), entries.get(null));
    }

    @Test
    public void callbacksReachTheirTargets() {
        List<Object> seen = new ArrayList<>();
        ProductCallbackAdapter adapter = new ProductCallbackAdapter(value -> seen.add(value));
        adapter.onResult("product");
        adapter.onError("error");
        k51 target = new k51() {
            @Override
            public void onAttributes(Attributes attributes) {
                seen.add(attributes);
            }

            @Override
            public void onError(ErrorDetails error) {
                seen.add(error);
            }
        };
        List<Runnable> posted = new ArrayList<>();
        Attributes attributes = new Attributes(java.util.Collections.singletonMap("a", "1"));
        ErrorDetails error = new ErrorDetails(ErrorCode.NetworkError, "offline");
        new ActionListener(new sh1(posted::add), target, 0).invoke(attributes);
        new ActionListener(new sh1(posted::add), target, 1).invoke(error);
        assertEquals(2, posted.size());
        posted.forEach(Runnable::run);
        assertEquals(Arrays.asList("product", "error", attributes, error), seen);
    }

    @Test
    public void connectionLogMessageNamesTheConnection() {
        ConnectionGroup group = new ConnectionGroup(Arrays.asList("[Billing]", "[Main]"));
        ConnectionInfo connection = new ConnectionInfo("play");
        assertEquals("[Billing][Main] Ending connection for play", new ConnectionLogMessage(group, connection, 0).invoke());
        assertEquals("[Billing][Main] Starting connection for play", new ConnectionLogMessage(group, connection, 1).invoke());
    }
}
