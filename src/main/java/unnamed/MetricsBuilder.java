/*
 * Set the fields, then call build to get a DroppedMetrics.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Collects the parts of a DroppedMetrics. */
public final class MetricsBuilder {
    public Object window;
    public List<DroppedMetrics.SourceDrops> entries;
    public Object storage;
    public String namespace;

    public DroppedMetrics build() {
        // The entries list is wrapped read-only, not copied, so later changes to it show through.
        return new DroppedMetrics(window, Collections.unmodifiableList(entries), storage, namespace);
    }
}
