package unnamed;

/**
 * Data that serializes itself to bytes, in the mode it names (see {@link Platform}).
 */
public abstract class Payload {

	/**
	 * @return the serialized payload, or {@code null} if it cannot be written
	 */
	public abstract byte[] serialize();

	/**
	 * @return whether the payload is written as it is, without masking
	 */
	protected abstract boolean isPlain();

	/**
	 * @return the payload's serialization mode
	 */
	protected abstract int getMode();
}
