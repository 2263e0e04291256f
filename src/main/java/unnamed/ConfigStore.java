/*
 * Singleton preference store on BasePrefs that adds a string lookup treating a null or empty
 * stored value as absent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 配置存储类（本地配置存储类可用于存储功能策略配置数据）
 */
public class ConfigStore extends BasePrefs {

    public static final String PREF_NAME = StringDecoder.decode("");

    private static volatile ConfigStore instance;

    private ConfigStore(Context context) {
        super(context, StringDecoder.decode(""));
    }

    public static ConfigStore getInstance(Context appContext) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        // TextUtils.isEmpty covers both null and "", so a stored empty string also yields
        // defaultValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }
}
