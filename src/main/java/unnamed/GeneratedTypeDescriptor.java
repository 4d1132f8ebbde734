package unnamed;

import java.util.ArrayList;

/**
 * The descriptor a serializer builds for its class: the elements are added in index order.
 */
public final class GeneratedTypeDescriptor implements TypeDescriptor {
    private final String serialName;
    private final int kind;
    private final ArrayList<String> names;

    public GeneratedTypeDescriptor(String serialName, ValueSerializer serializer, int elementsCount) {
        this.serialName = serialName;
        this.kind = CLASS;
        this.names = new ArrayList<>(elementsCount);
    }

    /** A descriptor without named elements: a primitive or object (CLASS), a LIST or a MAP. */
    public GeneratedTypeDescriptor(String serialName, int kind) {
        this.serialName = serialName;
        this.kind = kind;
        this.names = new ArrayList<>(0);
    }

    /** Whether an element is optional is the data class's to check (its seen mask). */
    public void addElement(String name, boolean optional) {
        names.add(name);
    }

    @Override
    public String serialName() {
        return serialName;
    }

    @Override
    public int elementsCount() {
        return names.size();
    }

    @Override
    public String elementName(int index) {
        return names.get(index);
    }

    @Override
    public int kind() {
        return kind;
    }
}
