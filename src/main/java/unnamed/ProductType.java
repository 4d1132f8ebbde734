package unnamed;

/** Store product type: in-app ("inapp") or subscription ("subs"). */
public enum ProductType {
    INAPP,
    SUBS
}
