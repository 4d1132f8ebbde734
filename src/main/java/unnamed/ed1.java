package unnamed;

/** Store product type: in-app ("inapp") or subscription ("subs"). */
public enum ed1 {
    INAPP,
    SUBS
}
