package unnamed;

/**
 * The companion of PrivacyPolicy: hands out its serializer.
 */
public final class PrivacyPolicyCompanion implements SerializerProvider {
    @Override
    public ValueSerializer serializer() {
        return PrivacyPolicySerializer.INSTANCE;
    }
}
