/*
 * A named preferences config that falls back to the caller's default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按名称保存的键值配置，取不到值时用默认值。
 */
public class BaseConfig extends BasePrefs {

    protected BaseConfig(Context context, String name) {
        super(context, name);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        String value = getValue(key);
        // Null and empty stored values both give defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
