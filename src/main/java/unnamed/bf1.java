package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class bf1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("bf1", new bf1(), new Annotation[0]);
}
