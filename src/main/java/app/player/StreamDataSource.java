/*
 * Adapts a FileSource to MediaDataSource: size comes from stream_size, reads go to the source's
 * file after a seek to the requested position, and close zeroes the size, closes the file and
 * nulls it.
 */
package app.player;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.source.FileSource;

public final class StreamDataSource extends MediaDataSource {

	public final FileSource stream;
	public StreamDataSource(FileSource stream) {
		this.stream = stream;
	}

	@Override
	public final void close() throws IOException {

		FileSource stream = this.stream;

		// After close, getSize reports 0.
		stream.stream_size= 0;

		((RandomAccessFile) stream.file).close();

		stream.file = null;
	}

	@Override
	public final long getSize() {
		return stream.stream_size;
	}

	@Override
	public final int readAt(long position, byte[] buffer, int offset, int size) throws IOException {

		FileSource stream = this.stream;

		// Seeks only when the pointer is elsewhere, so sequential reads skip the seek.
		if (((RandomAccessFile) stream.file).getFilePointer() != position) {
			((RandomAccessFile) stream.file).seek(position);
		}

		// size 0 returns 0 without reading; at end of file RandomAccessFile.read returns -1, which
		// MediaDataSource takes as end of stream.
		return size != 0 ? ((RandomAccessFile) stream.file).read(buffer, offset, size) : 0;
	}
}
