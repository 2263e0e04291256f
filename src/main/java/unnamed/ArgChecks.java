package unnamed;

/**
 * Argument checks of the collection helpers.
 */
public final class ArgChecks {

    private ArgChecks() {
    }

    /**
     * Throws a {@link NullPointerException} naming the parameter when the value is null.
     */
    public static void checkNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter " + paramName + " must not be null");
        }
    }
}
