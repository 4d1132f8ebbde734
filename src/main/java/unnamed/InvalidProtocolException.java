package unnamed;

import java.io.IOException;

/** Bytes or fields that break the protobuf wire format. */
public class InvalidProtocolException extends IOException {
    public InvalidProtocolException(String message) {
        super(message);
    }
}
