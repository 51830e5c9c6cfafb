/*
 * Mutable holder pairing a byte array with a separately stored size.
 */
package filebrowser;

public final class BinaryEntry {
    public byte[] data;
    public int size;
}
