package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class ev1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("ev1", new ev1(), new Annotation[0]);
}
