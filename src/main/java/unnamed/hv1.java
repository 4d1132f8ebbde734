package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class hv1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("hv1", new hv1(), new Annotation[0]);
}
