/*
 * Maps files to content URIs and back. getUriForFile turns a canonical path into the root name
 * plus the relative path. query, getType and openFile each resolve the URI through fileForUri,
 * which rebuilds the file under the same root and re-checks the canonical result, so a hand-built
 * URI cannot reach outside the two roots. The provider holds no state, and each write method
 * throws.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's own files, from its cache and files directories, as
 * content://&lt;authority&gt;/cache/&lt;path&gt; and content://&lt;authority&gt;/files/&lt;path&gt;, read only,
 * so another app (the package installer) can read them through a granted URI. Files outside those
 * directories are refused.
 */
public class BaseFileProvider extends ContentProvider {
    /**
     * Columns used when query gets a null projection.
     */
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** The content URI of a file in the cache or files directory; throws IllegalArgumentException for others. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        String[] roots = {"cache", "files"};
        for (String root : roots) {
            String rootPath = canonical(rootDir(context, root));
            if (path.startsWith(rootPath + "/")) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .path(root + path.substring(rootPath.length())).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private static File rootDir(Context context, String root) {
        // Any name other than "cache" means the files directory; callers pass only the two root
        // names.
        return root.equals("cache") ? context.getCacheDir() : context.getFilesDir();
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }

    /** The file a content URI names; throws SecurityException when it leaves its root. */
    private File fileForUri(Uri uri) {
        // An empty path gives root "", which is refused below.
        String root = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!root.equals("cache") && !root.equals("files")) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File rootDir = rootDir(getContext(), root);
        // getPath() starts with "/" plus the root, so cutting root.length() + 1 characters keeps
        // the leading slash: "/files/a/b.apk" becomes "/a/b.apk" under the files directory.
        File file = new File(rootDir, uri.getPath().substring(root.length() + 1));
        // Canonicalizing resolves ".." segments and symbolic links, so files/../../x is rejected
        // here even though its first segment passed.
        if (!canonical(file).startsWith(canonical(rootDir) + "/")) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileForUri(uri);
        String[] columns = projection != null ? projection : COLUMNS;
        // Always one row; projection columns other than name and size stay null.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                // File.length() gives 0 for a missing file.
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Only the .apk ending is recognised; every other name is typed as generic bytes.
        return fileForUri(uri).getName().endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, so the file always opens read only; a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
