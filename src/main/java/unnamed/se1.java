package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class se1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("se1", new se1(), new Annotation[0]);
}
