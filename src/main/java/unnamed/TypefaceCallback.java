package unnamed;

import android.graphics.Typeface;

/**
 * Told when a requested typeface has been retrieved.
 */
public interface TypefaceCallback {
    void onTypefaceRetrieved(Typeface typeface);

    /** TaskRunnable2's name for the same call. */
    default void onTypefaceLoaded(Typeface typeface) {
        onTypefaceRetrieved(typeface);
    }
}
