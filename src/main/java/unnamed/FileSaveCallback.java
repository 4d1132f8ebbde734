package unnamed;

/** Told where a file was saved, or why it was not. */
public interface FileSaveCallback {
    void onSaved(String path);

    void onError(String code, String message);
}
