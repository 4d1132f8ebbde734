package unnamed;

import android.os.Handler;

/** Runs commands; a command's failure is posted to errorHandler's thread when there is one. */
public final class CommandRunner {
    public final Handler errorHandler;

    public CommandRunner(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
