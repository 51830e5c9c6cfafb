/*
 * Kinds of transport message that a TransportEvent can be tagged with.
 */
package transport;

public enum MessageType {

    UNKNOWN,

    ERROR,

    ADS
}
