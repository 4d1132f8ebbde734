package unnamed;

import java.lang.annotation.Annotation;

public final class StackComponentSerializer {
    public static final t40 INSTANCE = new t40("stack", new StackComponent(), new Annotation[0]);
}
