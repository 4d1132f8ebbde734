package unnamed;

import android.graphics.Typeface;

/** Receives a loaded typeface. */
public interface TypefaceLoadCallback {
    void onTypefaceLoaded(Typeface typeface);
}
