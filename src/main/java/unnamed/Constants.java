/*
 * Tag prefix plus the suffixes AdLoader appends to event codes to form its counter and time keys.
 */
package unnamed;

public final class Constants {
    public static final String tagPrefix = StringDecoder.decode("");
    public static String countKeySuffix = StringDecoder.decode("");
    public static String timeKeySuffix = StringDecoder.decode("");
}
