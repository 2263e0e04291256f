package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Kinds of downloaded files that need their own handling.
 */
public final class FileTypes {
    public static final FileTypeChecker defaultChecker = new FileTypeChecker();

    public static final class FileTypeChecker {
        /** A stream playlist (HLS) is saved as a folder holding its segments beside the playlist. */
        public static boolean isFolderType(String mimeType, String fileName) {
            if (mimeType != null) {
                String mime = mimeType.toLowerCase(Locale.US);
                if (mime.equals("application/x-mpegurl") || mime.equals("application/vnd.apple.mpegurl")) {
                    return true;
                }
            }
            return !TextUtils.isEmpty(fileName) && fileName.toLowerCase(Locale.US).endsWith(".m3u8");
        }
    }
}
