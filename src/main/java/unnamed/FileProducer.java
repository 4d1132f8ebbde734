package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Gives the file a store lives in. The (Context, DatabaseHolder) form names it after the holder in
 * the app's datastore directory; kind 1 gives the absolute form of another producer's file.
 */
public final class FileProducer implements Function0<File> {
    public final int kind;
    public final Context context;
    public final Object source;

    public FileProducer(Context context, DatabaseHolder holder) {
        this.kind = 0;
        this.context = context;
        this.source = holder;
    }

    public FileProducer(int kind, FileProducer inner) {
        this.kind = kind;
        this.context = null;
        this.source = inner;
    }

    @Override
    public File invoke() {
        if (kind == 1) {
            return ((FileProducer) source).invoke().getAbsoluteFile();
        }
        return new File(new File(context.getFilesDir(), "datastore"), ((DatabaseHolder) source).name + ".preferences");
    }
}
