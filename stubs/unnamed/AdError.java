/*
 * Stand-in for the ad network's load error (see BaseAd).
 */
package unnamed;

public class AdError {
    public static final int INVALID_STATE = 1;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
