/*
 * Round-trips paywall component data through JsonFormat with each ValueSerializer and checks the
 * decode errors. json omits optional null or default elements when encoding, while withDefaults
 * writes every element. Decoding accepts elements in any order, rejects unknown keys and values,
 * and names missing required elements in the IllegalArgumentException message. Companion and
 * holder accessors are checked to return usable serializers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class PaywallSerializersTest {
    private final JsonFormat json = new JsonFormat(false);
    private final JsonFormat withDefaults = new JsonFormat(true);

    /**
     * Decode followed by encode must give back the exact text, so the text has to list elements in
     * the serializer's own order and leave out defaults.
     */
    private void assertRoundTrip(ValueSerializer serializer, String text) {
        assertEquals(text, json.encode(serializer, json.decode(serializer, text)));
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so text that decodes cleanly
     * fails the test; each given name must appear in the error message.
     */
    private void assertFails(ValueSerializer serializer, String text, String... named) {
        try {
            json.decode(serializer, text);
            fail("decoded " + text);
        } catch (IllegalArgumentException e) {
            for (String name : named) {
                assertTrue(e.getMessage(), e.getMessage().contains(name));
            }
        }
    }

    @Test
    public void badgeRoundTrip() {
        BadgeData badge = (BadgeData) json.decode(BadgeSerializer.INSTANCE, "{\"style\":\"edge_to_edge\",\"alignment\":\"bottom\",\"stack\":{}}");
        assertEquals(BadgeStyle.EDGE_TO_EDGE, badge.style);
        assertEquals(BadgeAlignment.BOTTOM, badge.alignment);
        // The first decode had style before stack, so reading does not depend on order; encoding
        // here writes stack first.
        assertRoundTrip(BadgeSerializer.INSTANCE, "{\"stack\":{},\"style\":\"nested\",\"alignment\":\"top\"}");
    }

    @Test
    public void purchaseButtonRoundTrip() {
        assertRoundTrip(PurchaseButtonSerializer.INSTANCE, "{\"stack\":{},\"action\":\"restore\",\"method\":\"web_checkout\",\"name\":\"Buy\"}");
    }

    @Test
    public void webViewRoundTrip() {
        // The escaped slashes in the JSON string decode to plain slashes.
        WebViewData view = (WebViewData) json.decode(WebViewSerializer.INSTANCE, "{\"url\":\"https:\\/\\/x.test\",\"id\":\"w1\","
                + "\"visible\":false,\"protocol_version\":2,\"size\":\"fill\",\"overrides\":[\"dark\"]}");
        assertEquals("https://x.test", view.url);
        assertEquals(Boolean.FALSE, view.visible);
        assertEquals(2, view.protocolVersion);
        assertEquals("fill", view.size.value);
        assertEquals(Arrays.asList("dark"), view.overrides);
        assertRoundTrip(WebViewSerializer.INSTANCE, "{\"url\":\"u\",\"id\":\"w1\",\"name\":\"n\",\"visible\":true,\"protocol_version\":1,"
                + "\"size\":\"fill\",\"overrides\":[\"dark\",\"light\"]}");
    }

    @Test
    public void webBillingPriceRoundTrip() {
        // 4990000000 is above Integer.MAX_VALUE, so this shows amount_micros is read as a long.
        WebBillingPrice price = (WebBillingPrice) json.decode(WebBillingPriceSerializer.INSTANCE, "{\"currency\":\"EUR\",\"amount_micros\":4990000000}");
        assertEquals(4990000000L, price.amountMicros);
        assertEquals("EUR", price.currency);
        assertRoundTrip(WebBillingPriceSerializer.INSTANCE, "{\"amount_micros\":990000,\"currency\":\"USD\"}");
    }

    @Test
    public void companionsHandOutWorkingSerializers() {
        PrivacyPolicy policy = (PrivacyPolicy) json.decode(PrivacyPolicy.Companion.serializer(), "{\"url_lid\":\"p\",\"method\":\"deep_link\"}");
        assertEquals(new PrivacyPolicy("p", LinkMethod.DEEP_LINK), policy);
        assertRoundTrip(PrivacyPolicy.Companion.serializer(), "{\"url_lid\":\"p\",\"method\":\"in_app_browser\"}");
        // An object with only the default key decodes to FitConfig(1, new FitValue(3)), and
        // encoding that value writes only the default key again.
        assertEquals(new FitConfig(1, new FitValue(3)), json.decode(FitConfig.Companion.serializer(), "{\"default\":3}"));
        assertRoundTrip(FitConfig.Companion.serializer(), "{\"default\":3}");
        assertRoundTrip(VirtualCurrency.Companion.serializer(), "{\"balance\":5,\"name\":\"Gold\",\"code\":\"GLD\",\"description\":\"d\"}");
    }

    @Test
    public void lazyHoldersAndValueSupplierHandOutTheSerializersTheyName() {
        // Repeated serializer() calls return the same instance, and decoding an empty object
        // yields the holder object itself.
        assertSame(LazySerializerHolder.INSTANCE.serializer(), LazySerializerHolder.INSTANCE.serializer());
        assertSame(LazySerializerHolder.INSTANCE, json.decode(LazySerializerHolder.INSTANCE.serializer(), "{}"));
        assertSame(LazySerializerHolder2.INSTANCE, json.decode(LazySerializerHolder2.INSTANCE.serializer(), "{}"));
        // ValueSupplier2 picks its serializer by the number it holds: 2 gives the first holder's
        // serializer, and 10 gives one for a list of maps whose values may be null.
        assertSame(LazySerializerHolder.INSTANCE, json.decode((ValueSerializer) new ValueSupplier2(2).invoke(), "{}"));
        ValueSerializer mapList = (ValueSerializer) new ValueSupplier2(10).invoke();
        Map first = (Map) ((java.util.List) json.decode(mapList, "[{\"a\":\"x\",\"b\":null}]")).get(0);
        assertEquals("x", first.get("a"));
        // A key with a null value is kept in the map rather than dropped.
        assertTrue(first.containsKey("b"));
        assertRoundTrip(mapList, "[{\"a\":\"x\",\"b\":null}]");
    }

    @Test
    public void missingRequiredElementsAreNamed() {
        assertFails(BadgeSerializer.INSTANCE, "{\"stack\":{},\"style\":\"overlay\"}", "alignment");
        // Both missing elements are named in one error.
        assertFails(WebViewSerializer.INSTANCE, "{\"url\":\"u\",\"id\":\"i\"}", "protocol_version", "size");
        assertFails(WebBillingPriceSerializer.INSTANCE, "{\"currency\":\"USD\"}", "amount_micros");
        assertFails(PurchaseButtonSerializer.INSTANCE, "{\"name\":\"x\"}", "stack");
    }

    @Test
    public void unknownElementsAndValuesFailButPageControlPositionFallsBack() {
        assertFails(WebBillingPriceSerializer.INSTANCE, "{\"amount_micros\":1,\"currency\":\"USD\",\"tax\":0}", "tax");
        // Unknown keys also fail inside nested objects, quoted as 'x'.
        assertFails(BadgeSerializer.INSTANCE, "{\"stack\":{\"x\":1},\"style\":\"overlay\",\"alignment\":\"top\"}", "'x'");
        assertFails(BadgeSerializer.INSTANCE, "{\"stack\":{},\"style\":\"sideways\",\"alignment\":\"top\"}", "sideways");
        // A quoted number is not accepted where a long is expected.
        assertFails(WebBillingPriceSerializer.INSTANCE, "{\"amount_micros\":\"1\",\"currency\":\"USD\"}", "a long");
        // PageControlPosition.BOTTOM is itself a serializer for PageControlPlacement. A known name
        // decodes normally, and an unknown one falls back to BOTTOM instead of failing.
        assertEquals(PageControlPlacement.TOP, json.decode(PageControlPosition.BOTTOM, "\"top\""));
        assertEquals(PageControlPlacement.BOTTOM, json.decode(PageControlPosition.BOTTOM, "\"sideways\""));
        assertEquals("\"top\"", json.encode(PageControlPosition.BOTTOM, PageControlPlacement.TOP));
    }

    @Test
    public void optionalElementsAcceptNullAndAreWrittenOnlyWithDefaults() {
        PurchaseButtonData button = (PurchaseButtonData) json.decode(PurchaseButtonSerializer.INSTANCE, "{\"stack\":{},\"name\":null}");
        assertNull(button.name);
        assertNull(button.action);
        // Without defaults the null name, action and method are omitted; withDefaults writes each
        // of them as an explicit null.
        assertEquals("{\"stack\":{}}", json.encode(PurchaseButtonSerializer.INSTANCE, button));
        assertEquals("{\"stack\":{},\"action\":null,\"method\":null,\"name\":null}", withDefaults.encode(PurchaseButtonSerializer.INSTANCE, button));

        String view = "{\"url\":\"u\",\"id\":\"i\",\"protocol_version\":0,\"size\":\"fit\"}";
        WebViewData data = (WebViewData) json.decode(WebViewSerializer.INSTANCE, view);
        // A missing overrides list is filled with the shared EmptyListHolder instance. json omits
        // it when encoding, and withDefaults writes it as [].
        assertSame(EmptyListHolder.INSTANCE, data.overrides);
        assertEquals(view, json.encode(WebViewSerializer.INSTANCE, data));
        assertEquals("{\"url\":\"u\",\"id\":\"i\",\"name\":null,\"visible\":null,\"protocol_version\":0,"
                + "\"size\":\"fit\",\"overrides\":[]}", withDefaults.encode(WebViewSerializer.INSTANCE, data));
        assertEquals(new FitConfig(), json.decode(FitConfig.Companion.serializer(), "{}"));
    }
}
