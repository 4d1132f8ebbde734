package unnamed;

import java.lang.annotation.Annotation;

/** A serializable type of the paywall model that nothing here reads: it has no elements. */
public final class ye1 {
    public static final SerializerProvider Companion = () -> new ObjectSerializer("ye1", new ye1(), new Annotation[0]);
}
