package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class kv1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("kv1", new kv1(), new Annotation[0]);
}
