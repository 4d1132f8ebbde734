package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class ws1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("ws1", new ws1(), new Annotation[0]);
}
