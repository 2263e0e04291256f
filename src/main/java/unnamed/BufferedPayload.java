package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A payload that writes itself into a {@link ByteWriter} and serializes the written bytes.
 */
public abstract class BufferedPayload extends Payload {

	@Override
	protected final boolean isPlain() {
		return Platform.isPlain(getMode());
	}

	/**
	 * Returns the written bytes, passed through a {@link XorOutputStream} unless the mode is plain.
	 *
	 * @return The serialized payload or {@code null} if writing fails.
	 */
	@Override
	public final byte[] serialize() {
		ByteWriter byteBufferOutputStream = new ByteWriter();
		writeTo(byteBufferOutputStream);
		ByteBuffer buffer = byteBufferOutputStream.getBuffer();
		int offset = buffer.position();
		byte[] buf = buffer.array();
		int bufferSize = byteBufferOutputStream.size();

		ByteArrayOutputStream payloadOs = new ByteArrayOutputStream();
		FilterOutputStream output;
		if (Platform.isPlain(getMode())) {
			output = new FilterOutputStream(payloadOs);
		} else {
			output = new XorOutputStream(payloadOs, (byte) 0x7f);
		}

		try {
			output.write(buf, offset, bufferSize);
			output.flush();
			return payloadOs.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				output.close();
			} catch (IOException ignored) {
			}
		}
	}


	/**
	 * Writes the payload's content.
	 *
	 * @param props the writer to write to
	 */
	protected abstract void writeTo(ByteWriter props);


}
