/*
 * Turns raw config strings into trimmed values, using -1 as the fallback for integers.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 配置原始值解析。
 */
public final class ValueParser {

    private ValueParser() {
    }

    /**
     * @return 解析出的整数，无法解析时返回 -1
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // Whitespace is trimmed first, so " 42 " gives 42; the input "-1" also gives -1.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return 去掉首尾空白的字符串，空值返回 null
     */
    public static String parseString(String value) {
        return value == null ? null : value.trim();
    }
}
