package unnamed;

/**
 * Holds the callback a font request reports its typeface to.
 */
public final class FontCallbackHolder {
    public final TypefaceCallback callback;

    public FontCallbackHolder(TypefaceCallback callback) {
        this.callback = callback;
    }
}
