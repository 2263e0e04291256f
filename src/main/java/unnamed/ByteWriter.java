package unnamed;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * An output stream that collects the written bytes in a growing {@link ByteBuffer}.
 */
public class ByteWriter extends OutputStream {

	private ByteBuffer buffer = ByteBuffer.allocate(64);

	@Override
	public void write(int b) {
		ensureCapacity(1);
		buffer.put((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		ensureCapacity(len);
		buffer.put(b, off, len);
	}

	/**
	 * @return the number of bytes written
	 */
	public int size() {
		return buffer.position();
	}

	/**
	 * @return the written bytes: a view positioned at the first of them, limited after the last
	 */
	public ByteBuffer getBuffer() {
		ByteBuffer view = buffer.duplicate();
		view.flip();
		return view;
	}

	private void ensureCapacity(int extra) {
		if (buffer.remaining() < extra) {
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + extra));
			buffer.flip();
			bigger.put(buffer);
			buffer = bigger;
		}
	}
}
