/*
 * Wraps one private SharedPreferences file, picked by name, for string reads; a key with no value
 * reads as null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 保存的键值配置。
 */
public class BasePrefs {
    private final SharedPreferences prefs;

    protected BasePrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
