/*
 * Singleton over BaseConfig that reads channel settings by key. getMappedValue picks a built-in
 * default for one of four recognised names, converts the name to its config key with mapKeyToName,
 * and returns the stored value for that key or that default.
 */
package unnamed;

import android.content.Context;

/**
 * 渠道配置类（用于管理渠道相关参数）
 */
public class ChannelConfig extends BaseConfig {
    private static volatile ChannelConfig instance;

    private static final String SOURCE_KEY = StringDecoder.decode("");
    private static final String CHANNEL_KEY = StringDecoder.decode("");
    private ChannelConfig(Context context) {
        super(context,StringDecoder.decode(""));
    }

    public static ChannelConfig getInstance(Context context) {
        if (instance==null) {
            synchronized (ChannelConfig.class) {
                if (instance==null) {
                    // The application context is kept so the static instance never pins an
                    // Activity.
                    instance = new ChannelConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

  /**
   * 获取指定渠道键的配置值。
   *
   * @param channelKey 渠道键名（标识具体渠道参数）
   * @return 渠道配置值
   */
    @Override
    public final String getValue(String channelKey) {
        return super.getValue(channelKey);
    }

  /**
   * 通过渠道名称获取对应的业务标识。
   *
   * @param name 渠道名称
   * @return 渠道对应的业务标识
   */
    public final String getMappedValue(String name) {
        String defaultV = StringDecoder.decode("");
        // name must be non-null because equals is called on it. A name matching none of the four
        // keeps the initial default.
        if (name.equals(StringDecoder.decode(""))) {
            defaultV = StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            defaultV = StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            defaultV =StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            defaultV = StringDecoder.decode("");
        }
        // 2. 拼接渠道键前缀，通过父类方法获取实际配置值
        String v = getValueOrDefault(mapKeyToName(name),defaultV);
        return v;
    }
  /**
   * 根据渠道名称获取对应的配置键名。
   *
   * @param name 渠道名称
   * @return 渠道对应的配置键名，未匹配时返回空字符串
   */
    public static String mapKeyToName(String name) {
        // Returns the empty string for an unrecognised name; a null name throws
        // NullPointerException at the first equals.
        String v = "";
        if (name.equals(StringDecoder.decode(""))) {
            v = StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            v = StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            v = StringDecoder.decode("");
        } else if (name.equals(StringDecoder.decode(""))) {
            v = StringDecoder.decode("");
        }
        return v;
    }
}
