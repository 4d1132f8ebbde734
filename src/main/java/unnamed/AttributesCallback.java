package unnamed;

import java.util.Map;

/** Receives collected attributes, by key. */
public interface AttributesCallback {
    void invoke(Map<String, String> attributes);
}
