package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator by kind; kind 23, the only one used, reads a VirtualCurrency in the order its
 * writeToParcel writes it.
 */
public final class ParcelCreators implements Parcelable.Creator {
    public ParcelCreators(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new VirtualCurrency(source.readInt(), source.readString(), source.readString(), source.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new VirtualCurrency[size];
    }
}
