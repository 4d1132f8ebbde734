package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class z21 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("z21", new z21(), new Annotation[0]);
}
