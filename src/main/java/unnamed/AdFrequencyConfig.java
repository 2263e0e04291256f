/*
 * Reads per-location and per-scene ad settings (on/off switches, delays, count and retry limits,
 * timeouts and threshold-based intervals) from string fields of BaseV5AdContents, which the
 * ReflectConfig superclass loads once when the singleton is built. Each getter builds a key from
 * the numeric code plus a decoded suffix, reads it through getInt or getString, and uses a
 * per-code default when the value is missing. Negative values fall back to that default, except
 * the delay, which clamps to zero. The two interval getters get a JSON array of threshold/seconds
 * objects from getRuleJson, turn it into ThresholdEntry items and pick the first entry whose
 * threshold is at least the given count.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteto.ad.BaseV5AdContents;

import java.util.ArrayList;
import java.util.List;

/**
    广告频率配置类（用于自定义广告展示频率控制）
 */
public class AdFrequencyConfig extends ReflectConfig {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile AdFrequencyConfig instance;

    private static final String RULE_TAG =StringDecoder.decode("");
    private static final String DEFAULT_TAG = StringDecoder.decode("");

    private AdFrequencyConfig(Context context) {
        super(context,BaseV5AdContents.class,StringDecoder.decode(""));
    }

    public static AdFrequencyConfig getInstance(Context context) {
        if (instance==null) {
            synchronized (AdFrequencyConfig.class) {
                if (instance==null) {
                    // The application context is kept so the static singleton never holds on to an
                    // Activity.
                    instance = new AdFrequencyConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final boolean isEnabled(int adLocation) {
      // 生成策略键名（直接拼接 key 后缀）
        String key = adLocation + StringDecoder.decode("");
        // The default of 1 means a location with no configured value counts as enabled; any other
        // stored number disables it.
        int value = getInt(key,1);
        return value == 1;
    }

    public final long getDelayMillis(int sceneCode) {
      // 生成延迟策略键名
        String delayKey = sceneCode+StringDecoder.decode("");
        long delaySec = getInt(delayKey,0);
        // Negative delays clamp to zero rather than to a default, so a configured -5 gives 0 ms
        // and 3 gives 3000 ms.
        delaySec = (delaySec<0)?0:delaySec;
        return delaySec * 1000L;
    }

    public final long getIntervalMillis(int key, int fileCount) {
        String ruleJson = getRuleJson(key);
        JsonArray jsonArray = null;
        try {
            // Any parse failure leaves jsonArray null, which selects the fixed two-minute result
            // below.
            jsonArray = JsonParser.parseString(ruleJson).getAsJsonArray();
        } catch (Exception e) {
        }
        if (jsonArray!= null) {
            List<ThresholdEntry> list = new ArrayList<>();
            for (int i = 0; i< jsonArray.size(); i++) {
                ThresholdEntry entry = new ThresholdEntry();
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                entry.threshold = jsonObject.get(StringDecoder.decode("")).getAsInt();
                entry.seconds = jsonObject.get(StringDecoder.decode("")).getAsInt();
                list.add(entry);
            }
            // With entries (5, 60) and (20, 300) and fileCount 10, the first entry has 10 > 5 and
            // the second has 10 <= 20, so the result is 300 s, or 300000 ms. A fileCount of 30
            // matches neither entry and gets 120 s.
            int interval = findThresholdValue(list, fileCount);
            return interval * 1000L;
        }
        return 2 * 60 * 1000;
    }

  /**
   * Entries are checked in list order, not sorted, so the rule array should list thresholds in
   * ascending order to act as a step function.
   */
  private static int findThresholdValue(List<ThresholdEntry> thresholds, int count) {
    // 按列表顺序返回第一个满足条件的条目
    for (int i = 0; i < thresholds.size(); i++) {
      if (count <= thresholds.get(i).threshold) {
        return thresholds.get(i).seconds;
      }
    }

    // 默认值 2 分钟（120秒）
    return 120;
  }

  public final int getCountLimit(int adLocationType) {
    int defaultValue = 999;
    // Unconfigured limits are 50 for type 3, 10 for type 4 and 999 for every other type; a
    // negative stored value reverts to this default.
    switch (adLocationType) {
      case 3:
        defaultValue = 50;
        break;
      case 4:
        defaultValue = 10;
        break;
    }
    String key = adLocationType + StringDecoder.decode("");
    int count = getInt(key, defaultValue);

    count = (count<0)?defaultValue: count;
    return count;
  }

  public final long getTimeoutMillis(int sceneCode) {
    int defaultSeconds = 0;
    // Default timeouts are 15 s for scene 10, 120 s for scenes 6 and 7 and 0 for the rest, so an
    // unconfigured scene 6 gives 120000 ms.
    switch (sceneCode) {
      case 10:
        defaultSeconds = 15;
        break;
      case 6:
      case 7:
        defaultSeconds = 120;
        break;
    }
    String timeoutKey = sceneCode + StringDecoder.decode("");
    long timeoutSec = getInt(timeoutKey,defaultSeconds);
    timeoutSec = (timeoutSec < 0) ? defaultSeconds : timeoutSec;
    return timeoutSec * 1000L;
  }
  /**
   * 获取广告频率规则毫秒值（支持动态阈值规则）
   * @param placeId 广告位编码
   * @param baseValue 基准数值
   * @return 最终生效的时间间隔（毫秒）
   */
  public final long getRuleMillis(int placeId, int baseValue) {
    // 获取动态规则配置
    String rawRule = getRuleJson(placeId);
    JsonArray ruleArray = null;
    try {
      ruleArray = JsonParser.parseString(rawRule).getAsJsonArray();
    } catch (Exception e) {
    }

    if (ruleArray != null) {
      // 解析规则阈值
      List<ThresholdEntry> thresholdList = new ArrayList<>();
      for (int i = 0; i < ruleArray.size(); i++) {
        ThresholdEntry entry = new ThresholdEntry();
        JsonObject ruleNode = ruleArray.get(i).getAsJsonObject();
        entry.threshold = ruleNode.get(StringDecoder.decode("")).getAsInt();
        entry.seconds = ruleNode.get(StringDecoder.decode("")).getAsInt();
        thresholdList.add(entry);
      }
      // Same lookup as getIntervalMillis, but a count above every threshold gives 180 s instead of
      // 120 s. An unparseable rule still gives 120000 ms.
      return findDefaultThreshold(thresholdList, baseValue) * 1000L;
    } else {
      return 2 * 60 * 1000;
    }
  }

  private static int findDefaultThreshold(List<ThresholdEntry> thresholds, int count) {
    for (int i = 0; i < thresholds.size(); i++) {
      if (count <= thresholds.get(i).threshold) {
        return thresholds.get(i).seconds;
      }
    }
    return 180; // 默认3分钟
  }

  public final int getRetryLimit(int adLocationType) {
    int defaultRetry = 999;
    // Default retry limits are 10 for types 6 and 7, 100 for type 9, 8 for type 8 and 999
    // otherwise.
    switch (adLocationType) {
      case 6:
      case 7:
        defaultRetry = 10;
        break;
      case 9:
        defaultRetry =100;
        break;
      case 8:
        defaultRetry = 8;
        break;
    }
    String retryKey = adLocationType + StringDecoder.decode("");
    int retryThreshold = getInt(retryKey, defaultRetry);
    retryThreshold = (retryThreshold < 0) ? defaultRetry : retryThreshold;
    return retryThreshold;
  }

  public final int getDefaultCount() {
    // Uses the fixed code 8 with the suffix, defaulting to 2 when the value is missing,
    // unparseable or negative.
    String defaultKey = "8" + StringDecoder.decode("");
    int defaultCount = getInt(defaultKey, 2);
    return defaultCount < 0 ? 2 : defaultCount;
  }
  /**
   * 根据广告位编码获取广告频率规则
   * @param adPlace 广告位编码
   * @return 对应的规则值
   */
  private String getRuleJson(int adPlace) {
    String ruleJson = StringDecoder.decode("");
    // Places 3, 4 and 8 get their own built-in rule and any other place the generic one. A
    // configured string under the place's key replaces it.
    switch (adPlace) {
      case 3:
        ruleJson =StringDecoder.decode("");
        break;
      case 4:
        ruleJson =StringDecoder.decode("");
        break;
      case 8:
        ruleJson = StringDecoder.decode("");
        break;
    }
    String key = adPlace+StringDecoder.decode("");
    ruleJson = getString(key, ruleJson);
    return ruleJson;
  }
}
