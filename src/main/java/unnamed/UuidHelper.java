/*
 * Produces a new random UUID string on every call to newUuid.
 */
package unnamed;

import java.util.UUID;

public final class UuidHelper {
    private static final UuidHelper INSTANCE = new UuidHelper();

    public static UuidHelper getInstance() {
        return INSTANCE;
    }

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }
}
