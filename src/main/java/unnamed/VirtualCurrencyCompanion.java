package unnamed;

/**
 * The companion of VirtualCurrency: hands out its serializer.
 */
public final class VirtualCurrencyCompanion implements SerializerProvider {
    @Override
    public ValueSerializer serializer() {
        return VirtualCurrencySerializer.INSTANCE;
    }
}
