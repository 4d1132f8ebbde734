package unnamed;

/** Receives the attributes an action produced, or the error it ended with. */
public interface AttributesTarget {
    void onAttributes(Attributes attributes);

    void onError(ErrorDetails error);
}
