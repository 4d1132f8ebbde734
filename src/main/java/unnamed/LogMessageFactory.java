package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Builds a log message only when it is invoked, so a message that is filtered out costs nothing.
 * Kinds 2 and 3 describe a purchase error under its intent; kind 7 is the billing-service
 * connection timeout.
 */
public final class LogMessageFactory implements Function0<String> {
    public final int kind;
    public final LogIntent intent;
    public final ErrorDetails error;

    public LogMessageFactory(LogIntent intent, ErrorDetails error, int kind) {
        this.kind = kind;
        this.intent = intent;
        this.error = error;
    }

    public LogMessageFactory(LogIntent intent, int kind) {
        this(intent, null, kind);
    }

    @Override
    public final String invoke() {
        switch (this.kind) {
            case 2:
            case 3:
                return this.intent + ": " + this.error.getCode() + " - " + this.error.getMessage();
            case 7:
                return this.intent + ": Timed out waiting for the billing service to connect; reconnecting.";
            default:
                throw new IllegalStateException("Unknown log message kind " + this.kind);
        }
    }
}
