/*
 * Holds a privacy policy link as a URL plus a link method, with value equality. A second
 * constructor, for deserialized data, checks that the required fields are present.
 */
package unnamed;

public final class PrivacyPolicy implements ConfigHolder {

    public static final PrivacyPolicyCompanion Companion = new PrivacyPolicyCompanion();

    public final String url;

    public final LinkMethod method;

    public PrivacyPolicy(String url, LinkMethod method) {
        super();
        this.url = url;
        this.method = method;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrivacyPolicy)) {
            return false;
        }
        PrivacyPolicy that = (PrivacyPolicy) other;
        if (!ObjectUtils.areEqual(this.url, that.url)) {
            return false;
        }
        // method is compared by reference.
        return this.method == that.method;
    }

    @Override
    public int hashCode() {
        // Example: a method hash of 5 and a url hash of 2 give 5 + 2 * 31 = 67.
        return this.method.hashCode() + this.url.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "PrivacyPolicy(urlLid=" + LocalizedId.describe(this.url) + ", method=" + this.method + ")";
    }

    /**
     * seen0 carries one bit per decoded field, and both url and method are required, so bits 1 and
     * 2 must be set. For example, seen0 = 1 gives 1 & 3 = 1, which reports the missing method
     * field and throws.
     */
    public PrivacyPolicy(int seen0, String url, LinkMethod method) {
        super();
        if (3 != (seen0 & 3)) {
            PurchasesHelpers.throwMissingFields(seen0, 3, PrivacyPolicySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.url = url;
        this.method = method;
    }
}
