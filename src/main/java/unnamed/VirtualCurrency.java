/*
 * Value type for a virtual currency: a balance with a name, a code and an optional server
 * description. It can be written to a Parcel and has value equality and hashing. A second
 * constructor, for deserialized data, enforces which fields were present.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VirtualCurrency implements Parcelable {

    public static final VirtualCurrencyCompanion Companion = new VirtualCurrencyCompanion();

    /**
     * Parcelable creator that rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<VirtualCurrency> CREATOR = new ParcelCreators(23);

    public final int balance;

    public final String name;

    public final String code;

    public final String serverDescription;

    public VirtualCurrency(int balance, String name, String code, String serverDescription) {
        super();
        this.balance = balance;
        this.name = name;
        this.code = code;
        this.serverDescription = serverDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VirtualCurrency)) {
            return false;
        }
        VirtualCurrency that = (VirtualCurrency) other;
        // The int balance is compared first, then name, code and serverDescription through
        // ObjectUtils.areEqual.
        if (this.balance != that.balance) {
            return false;
        }
        if (ObjectUtils.areEqual(this.name, that.name)) {
            if (ObjectUtils.areEqual(this.code, that.code) && ObjectUtils.areEqual(this.serverDescription, that.serverDescription)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from balance * 31 and folds in name and code. It then adds the description's
        // hash, or 0 when the description is null.
        int h = LogPrefixes.hashWith(this.name, this.balance * 31, 31);
        int h1 = LogPrefixes.hashWith(this.code, h, 31);
        String description = this.serverDescription;
        return h1 + (description == null ? 0 : description.hashCode());
    }

    @Override
    public String toString() {
        return LogPrefixes.appendClosing(new StringBuilder("VirtualCurrency(balance=").append(this.balance).append(", name=").append(this.name)
                .append(", code=").append(this.code).append(", serverDescription="), this.serverDescription, ')');
    }

    /**
     * The fields are written in a fixed order: balance, name, code, serverDescription. The creator
     * has to read them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.balance);
        out.writeString(this.name);
        out.writeString(this.code);
        out.writeString(this.serverDescription);
    }

    /**
     * seen0 marks each decoded field by bit: 1 for balance, 2 for name, 4 for code and 8 for
     * serverDescription. The first three are required, so seen0 & 7 must equal 7. For example,
     * seen0 = 7 gives a null description, seen0 = 15 keeps the given description, and seen0 = 5
     * reports the missing name and throws.
     */
    public VirtualCurrency(int seen0, int balance, String name, String code, String serverDescription) {
        super();
        if (7 != (seen0 & 7)) {
            PurchasesHelpers.throwMissingFields(seen0, 7, VirtualCurrencySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.balance = balance;
        this.name = name;
        this.code = code;
        if ((seen0 & 8) != 0) {
            this.serverDescription = serverDescription;
        } else {
            this.serverDescription = null;
        }
    }
}
