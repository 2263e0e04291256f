/*
 * Returns true only when the current mode of HomeDisplayState equals its MODE_HOME constant.
 */
package unnamed;

public final class ModeUtils {
    public static boolean isHomeMode() {
        return HomeDisplayState.getMode() == HomeDisplayState.MODE_HOME;
    }
}
