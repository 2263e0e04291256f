package unnamed;

/**
 * Serialization modes of a {@link Payload}.
 */
public final class Platform {

	/** Bytes are written as they are; every other mode masks them. */
	public static final int MODE_PLAIN = 0;

	private Platform() {
	}

	public static boolean isPlain(int mode) {
		return mode == MODE_PLAIN;
	}
}
