package unnamed;

import android.util.Base64;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.annotation.Annotation;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each instance always returns the value of the one branch chosen by kind, and most branches build
 * a new object on every call.
 */
public final class ValueSupplier2 implements Function0 {
    public final int kind;

    public ValueSupplier2(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind not listed below, negative values included, falls through to the tab_control
        // descriptor.
        switch (this.kind) {
            case 0:
                return new t40("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.InAppCheckout", LazySerializerHolder.INSTANCE, new Annotation[0]);
            case 1:
                return new t40("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.Unknown", ve1.INSTANCE, new Annotation[0]);
            case 2:
                return LazySerializerHolder.INSTANCE.serializer();
            case 3:
                return ye1.Companion.serializer();
            case 4:
                return bf1.Companion.serializer();
            case 5:
                return se1.Companion.serializer();
            case 6:
                return ProcessLifecycleOwner.i;
            case 7:
                return Unit.INSTANCE;
            case 8:
                // Kinds 8, 11, 12 and 13 each build an equal wrapper around TextSerializer.INSTANCE,
                // but as separate instances.
                return new b6(TextSerializer.INSTANCE);
            case 9:
                return new b6(bc1.a);
            case 10:
                TextSerializer elementSerializer = TextSerializer.INSTANCE;
                return new b6(new ks0(elementSerializer, SerializerWrappers.nullable(elementSerializer)));
            case 11:
                return new b6(TextSerializer.INSTANCE);
            case 12:
                return new b6(TextSerializer.INSTANCE);
            case 13:
                return new b6(TextSerializer.INSTANCE);
            case 14:
                return new ks0(TextSerializer.INSTANCE, pq.a);
            case 15:
                return new b6(to0.a);
            case 16:
                return new t40("com.revenuecat.purchases.paywalls.components.properties.Shape.Pill", ts1.INSTANCE, new Annotation[0]);
            case 17:
                return ws1.Companion.serializer();
            case 18:
                return ts1.INSTANCE.serializer();
            case 19:
                // Base64 flag 0 is DEFAULT; requireNonNull turns a null decode result into
                // NullPointerException.
                return new hy(Objects.requireNonNull(Base64.decode("UC1upXWg5QVmyOSwozp755xLqquBKjjU+di6U8QhMlM=", 0)));
            case 20:
                return hv1.Companion.serializer();
            case 21:
                return ev1.Companion.serializer();
            case 22:
                return kv1.Companion.serializer();
            case 23:
                return new b6(new p01());
            case 24:
                return v00.Companion.serializer();
            case 25:
                return new p01(yp.Companion.serializer(e41.a));
            case 26:
                // This branch yields a plain String, so callers cannot assume a serializer comes
                // back.
                return "the subscriber_dimensions topic";
            case 27:
                return z21.Companion.serializer();
            case 28:
                return m81.Companion.serializer();
            default:
                return new t40("tab_control", g22.INSTANCE, new Annotation[0]);
        }
    }
}
