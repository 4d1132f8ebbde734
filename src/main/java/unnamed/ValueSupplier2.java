/*
 * Returns a value chosen by kind, mostly serializers. These are named object serializers,
 * serializers from companions or singletons, and list and map serializers over shared element
 * serializers. A few kinds return non-serializer values: the process lifecycle owner, Unit, a
 * fixed topic string, and KeyBytes built from a Base64 constant. The constructed cases make a new
 * object on each invoke, so repeated calls for the same kind return distinct instances.
 */
package unnamed;

import android.util.Base64;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.annotation.Annotation;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueSupplier2 implements Function0 {
    public final int kind;

    public ValueSupplier2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 16 and the default wrap a singleton in an ObjectSerializer under its
                // serial name, with no annotations.
                return new ObjectSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.InAppCheckout", LazySerializerHolder.INSTANCE, new Annotation[0]);
            case 1:
                return new ObjectSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.Unknown", UnknownButtonMethod.INSTANCE, new Annotation[0]);
            case 2:
                // Kind 2 returns the serializer of the same LazySerializerHolder object that kind
                // 0 wraps as a value.
                return LazySerializerHolder.INSTANCE.serializer();
            case 3:
                return ye1.Companion.serializer();
            case 4:
                return bf1.Companion.serializer();
            case 5:
                return se1.Companion.serializer();
            case 6:
                return ProcessLifecycleOwner.get();
            case 7:
                return Unit.INSTANCE;
            case 8:
                // Kinds 8, 11, 12 and 13 each build an equal wrapper around TextSerializer.INSTANCE,
                // but as separate instances.
                return new ListSerializer(TextSerializer.INSTANCE);
            case 9:
                return new ListSerializer(NumberSerializer.INSTANCE);
            case 10:
                TextSerializer elementSerializer = TextSerializer.INSTANCE;
                // Kind 10 describes a list of maps from text keys to nullable text values.
                return new ListSerializer(new MapSerializer(elementSerializer, SerializerWrappers.nullable(elementSerializer)));
            case 11:
                return new ListSerializer(TextSerializer.INSTANCE);
            case 12:
                return new ListSerializer(TextSerializer.INSTANCE);
            case 13:
                return new ListSerializer(TextSerializer.INSTANCE);
            case 14:
                return new MapSerializer(TextSerializer.INSTANCE, FlagSerializer.INSTANCE);
            case 15:
                return new ListSerializer(LongSerializer.INSTANCE);
            case 16:
                return new ObjectSerializer("com.revenuecat.purchases.paywalls.components.properties.Shape.Pill", PillShape.INSTANCE, new Annotation[0]);
            case 17:
                return ws1.Companion.serializer();
            case 18:
                return PillShape.INSTANCE.serializer();
            case 19:
                // requireNonNull turns a null decode result into NullPointerException.
                return new KeyBytes(Objects.requireNonNull(Base64.decode("UC1upXWg5QVmyOSwozp755xLqquBKjjU+di6U8QhMlM=", Base64.DEFAULT)));
            case 20:
                return hv1.Companion.serializer();
            case 21:
                return ev1.Companion.serializer();
            case 22:
                return kv1.Companion.serializer();
            case 23:
                return new ListSerializer(new DelegatingSerializer());
            case 24:
                return v00.Companion.serializer();
            case 25:
                return new DelegatingSerializer(ValueWrapper.Companion.serializer(TextSerializer.INSTANCE));
            case 26:
                // Kind 26 returns a plain String, so callers cannot cast every result to a
                // serializer.
                return "the subscriber_dimensions topic";
            case 27:
                return z21.Companion.serializer();
            case 28:
                return m81.Companion.serializer();
            default:
                // Every kind outside 0 to 28, including negative ones, falls through to the
                // tab_control object serializer.
                return new ObjectSerializer("tab_control", TabControl.INSTANCE, new Annotation[0]);
        }
    }
}
