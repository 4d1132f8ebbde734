package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class m81 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("m81", new m81(), new Annotation[0]);
}
