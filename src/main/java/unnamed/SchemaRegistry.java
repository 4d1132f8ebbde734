/*
 * Caches, per message class, the instance fields whose declared type is a ProtoMessage, collected
 * from the class and all its superclasses and made accessible once. makeImmutable walks those
 * fields depth-first, freezing each nested message's children before the message itself.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps one Schema per message class. */
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    private final Map<Class<?>, Schema> schemas = new ConcurrentHashMap<>();

    public final Schema schemaFor(Class<?> type) {
        // computeIfAbsent on the concurrent map builds each class's Schema once, even when lookups
        // race.
        return this.schemas.computeIfAbsent(type, Schema::new);
    }

    /** The fields of a message class that hold nested messages, found once by reflection. */
    public static final class Schema {
        private final List<Field> messageFields = new ArrayList<>();

        Schema(Class<?> type) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields are skipped, and a field typed as any ProtoMessage subtype
                    // counts.
                    if (!Modifier.isStatic(field.getModifiers()) && ProtoMessage.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        this.messageFields.add(field);
                    }
                }
            }
        }

        /** Freezes the nested messages of message that are still mutable. */
        public final void makeImmutable(ProtoMessage message) {
            for (Field field : this.messageFields) {
                ProtoMessage nested;
                try {
                    nested = (ProtoMessage) field.get(message);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // Null and already-frozen nested messages are skipped, so frozen subtrees are not
                // walked again.
                if (nested != null && nested.mutable) {
                    INSTANCE.schemaFor(nested.getClass()).makeImmutable(nested);
                    nested.makeImmutable();
                }
            }
        }
    }
}
