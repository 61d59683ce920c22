/*
 * Signals that bytes could not be parsed as a well-formed message.
 */
package unnamed;

import java.io.IOException;

/**
 * Bytes that are not a well-formed message, e.g. cut short.
 */
public final class InvalidProtocolException extends IOException {
    /** The message as far as it was parsed when the error came. */
    public ProtoMessage unfinishedMessage;

    public InvalidProtocolException(String message) {
        super(message);
    }
}
