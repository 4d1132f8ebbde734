/*
 * One shared ObjectSerializer for StackComponent, named stack, without annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class StackComponentSerializer {
    public static final ObjectSerializer INSTANCE = new ObjectSerializer("stack", new StackComponent(), new Annotation[0]);
}
