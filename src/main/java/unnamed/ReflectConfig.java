package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
    反射配置类
 */
public class ReflectConfig {

    private final Map<String, String> values = new HashMap<>();
    private final String prefix;
    private ValueStore storage = new ValueStore();
    private Context context;

  /**
   * 创建配置对象，通过反射加载指定类中的字段数据。
   *
   * @param context 应用上下文
   * @param targetClass 存储配置字段的类
   * @param tag 字段名的标识前缀，用于筛选目标字段
   */
    ReflectConfig(Context context, Class<?> targetClass, String tag) {
        this.context = context;
        this.prefix = tag;
        try {
          // 反射加载字段值并缓存
            loadFields(targetClass);
        } catch (IllegalAccessException | InstantiationException e) {
            // 类访问或实例化异常时静默处理
        }
    }
  /**
   * 通过反射加载指定类中的字段，并筛选符合前缀规则的字段存入配置映射。
   *
   * @param configClass 包含配置项的类
   * @throws IllegalAccessException  当无法访问字段时抛出
   * @throws InstantiationException 当无法实例化对象时抛出
   */
    private void loadFields(Class<?> configClass) throws IllegalAccessException, InstantiationException {
        if (configClass == null) {
            return;
        }
      // 清空现有配置映射
        values.clear();

        Object instance = configClass.newInstance();

        // 反射获取所有声明字段（包括私有字段）
        Field[] fields = configClass.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            if (!TextUtils.isEmpty(name) && name.contains(prefix)) {
            // 提取字段值并存入配置映射
                String value = (String) field.get(instance);
                values.put(name, value);
            }
        }
    }
  /**
   * 获取指定键的整数配置值。
   *
   * @param key          配置键名
   * @param defaultValue 默认值（当键不存在时返回）
   * @return 配置的整数值
   */
    protected final int getInt(String key, int defaultValue) {
      // 1. 通过键获取配置中的原始字符串值
        String rawValue = getRawValue(key);
        if (TextUtils.isEmpty(rawValue)) {
            return defaultValue;
        }

        // 2. 尝试将原始值转换为整数
        int value = ValueParser.parseInt(rawValue);
        if (value == -1) {// 解析失败时使用默认值
            value = defaultValue;
        }

        // 3. 通过存储机制可能的值覆盖
        return storage.getInt(context, rawValue, value);
    }

  /**
   * 根据配置键获取原始字符串值（未经解析的原始数据）。
   *
   * @param key 配置键名（不带标签前缀）
   * @return 原始配置值，若键为空或不存在则返回 null
   */
    private String getRawValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 拼接标签前缀生成完整键名
        String value = values.get(prefix + key);
        return value;
    }
  /**
   * 获取指定键的字符串配置值。
   * 若键不存在或值为空，则返回默认值。
   *
   * @param key          配置键名
   * @param defaultValue 默认字符串值
   * @return 配置值或默认值
   */
    protected final String getString(String key, String defaultValue) {
      // 1. 通过键获取原始配置值
        String rawValue = getRawValue(key);
        if (TextUtils.isEmpty(rawValue)) {
            return defaultValue;
        }

        // 2. 尝试将原始值转换为字符串
        String value = ValueParser.parseString(rawValue);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        // 3. 通过存储机制可能的值覆盖
        return storage.getString(context, rawValue, value);
    }

}
