package unnamed;

import android.text.TextUtils;

/**
 * The hot word kept for later while the home page is hidden, and whether it names a known channel.
 */
public final class HotWordPrefs {
    public static String hotWord;
    public static boolean isChannel;

    public static void saveHotWord(String word, boolean channel) {
        hotWord = word;
        isChannel = channel;
    }

    /** A saved hot word is waiting to be shown. */
    public static boolean isHotWordEnabled() {
        return !TextUtils.isEmpty(hotWord);
    }
}
