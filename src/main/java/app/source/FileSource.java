package app.source;

/**
 * A local media file for StreamDataSource: file is its open RandomAccessFile, stream_size its
 * length in bytes.
 */
public class FileSource {
    public Object file;
    public long stream_size;
}
