package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * A web view component. Built by WebViewSerializer: seen must hold url, id, protocol_version and
 * size (51); name and visible are null and overrides empty when absent.
 */
public final class WebViewData {
    /** Element serializers built on first use, by index: only overrides (6) has one. */
    public static final Lazy[] CHILD_SERIALIZERS = {null, null, null, null, null, null,
            LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ValueSupplier2(8))};
    public final String url;
    public final String id;
    public final String name;
    public final Boolean visible;
    public final int protocolVersion;
    public final ComponentSize size;
    public final List overrides;

    public WebViewData(int seen, String url, String id, String name, Boolean visible, int protocolVersion, ComponentSize size,
            List overrides) {
        if ((seen & 51) != 51) {
            PurchasesHelpers.throwMissingFields(seen, 51, WebViewSerializer.INSTANCE.getDescriptor());
        }
        this.url = url;
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.protocolVersion = protocolVersion;
        this.size = size;
        this.overrides = (seen & 64) == 0 ? EmptyListHolder.INSTANCE : overrides;
    }
}
