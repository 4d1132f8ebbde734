package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class v00 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("v00", new v00(), new Annotation[0]);
}
