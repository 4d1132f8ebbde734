// Stand-in for Sentry's file-backed queue: a file that starts with a magic number, written when the file is
// empty and checked when it is not.
package io.sentry.cache.tape;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class i {
    private static final int MAGIC = 0x53514631;

    public i(File file, RandomAccessFile raf, int maxElements, boolean forceLegacy) throws IOException {
        if (raf.length() == 0) {
            raf.writeInt(MAGIC);
        } else if (raf.length() < 4 || raf.readInt() != MAGIC) {
            throw new IOException("Not a queue file: " + file);
        }
    }

    /** Opens the file for reading and writing, made when missing. */
    public static RandomAccessFile c(File file, boolean forceLegacy) throws IOException {
        return new RandomAccessFile(file, "rwd");
    }
}
