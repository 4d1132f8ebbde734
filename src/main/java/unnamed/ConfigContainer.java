package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A parsed "RC" container: the config (element 0) and the elements after it, in order.
 */
public final class ConfigContainer {
    public final ByteBuffer config;
    public final List<ContainerElement> elements;

    public ConfigContainer(ByteBuffer config, List<ContainerElement> elements) {
        this.config = config;
        this.elements = elements;
    }
}
