/*
 * Callback contract for progress reports with a value, and for completion.
 */
package unnamed;

public interface Observer {
    void onComplete();

    void onProgress(int progress, Object value);
}
