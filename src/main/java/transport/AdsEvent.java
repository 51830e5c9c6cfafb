/*
 * Transport event tagged as an ads message; it passes the backend, payload type, encoding and
 * predecessor straight to the base constructor.
 */
package transport;

import app.backend.Backend;

public final class AdsEvent extends TransportEvent {
    public AdsEvent(final Backend backend,
                    final String payloadType,
                    final String encoding,
                    final String predecessor) {
        super(MessageType.ADS, backend, payloadType, encoding, predecessor);
    }
}
