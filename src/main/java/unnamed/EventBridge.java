package unnamed;

import android.os.Bundle;

/**
 * 埋点事件上报类
 */
public final class EventBridge{
    /**
     * 事件追踪器
     */
    private static AnalyticsLogger tracker = AnalyticsLogger.get(StringDecoder.decode(""));

  /**
   * 发送事件
   * @param actionId 事件编号
   * @param data 事件数据
   */
    public static void send(int actionId, Bundle data) {
        if (tracker != null) {
            tracker.logEvent(actionId, data);
        }
    }

  /**
   * 发送备用事件
   * @param actionId 事件编号
   * @param data 事件数据
   */
    public static void sendToBackup(int actionId, Bundle data) {
        if (tracker != null) {
            tracker.getDelegate().getDelegate().logEvent(actionId, data);
        }
    }
}
