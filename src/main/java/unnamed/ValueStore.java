/*
 * Returns the value saved under a key in the shared config store in place of the caller's default.
 * getString falls back when the stored text is empty. getInt falls back when parsing gives -1, so
 * a stored -1 never overrides the default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 配置值覆盖：ConfigStore 中以该键存下的值优先于默认值。
 */
public final class ValueStore {

    public int getInt(Context context, String key, int defaultValue) {
        int stored = ValueParser.parseInt(getStored(context, key));
        return stored == -1 ? defaultValue : stored;
    }

    public String getString(Context context, String key, String defaultValue) {
        String stored = getStored(context, key);
        return TextUtils.isEmpty(stored) ? defaultValue : stored;
    }

    private static String getStored(Context context, String key) {
        // A null context or an empty key gives null, so both getters return the caller's default.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return ConfigStore.getInstance(context).getStringOrDefault(key, null);
    }
}
