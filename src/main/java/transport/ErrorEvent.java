/*
 * Transport event of the error type that carries a numeric code and a message.
 */
package transport;

import app.backend.Backend;

public final class ErrorEvent extends TransportEvent {

    public final int errorCode;
    public final String errorMessage;

    public ErrorEvent(final String errorMessage,
                      final int errorCode,
                      final Backend backend) {
        // Error events carry no payload type, encoding or predecessor, so those base fields are
        // null.
        super(MessageType.ERROR, backend, null, null, null);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
