/*
 * Returns the shared PayloadSerializer instance typed as a ValueSerializer; every call returns the
 * same object.
 */
package unnamed;

public final class PayloadSerializerProvider {
    public final ValueSerializer serializer() {
        return PayloadSerializer.INSTANCE;
    }
}
