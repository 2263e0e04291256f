/*
 * Decides whether to open ResultActivity with a tips type. It keeps its flags, timestamps and
 * daily counters in one preference file through PrefsHelper. showTipsIfNeeded first requires
 * RemoteConfig to be enabled and the last check to be older than the configured interval. It then
 * tries three checks in a fixed order and launches at most one: the first time window (type 1),
 * the level check (type 2) and the second time window (type 3). Each check needs its flag on and
 * its same-day count below its RemoteConfig limit. showTipsIfNeeded only reads the last-check
 * time, window times and counts, so callers must update them through the setters for the throttle
 * and daily limits to take effect.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.valteto.ad.TipsTimeBean;
import com.valteto.app.ValteToApplication;

import java.util.Calendar;

import defPackage.ResultActivity;

/**
 * 提示页展示时机控制类
 */
public class TipsScheduler {
    private static final String TAG = StringDecoder.decode("");
    private static TipsScheduler instance;
    private static final String PREF_NAME = StringDecoder.decode("");
    // 三个定时器的标志位
    private static final String thirdFlag = StringDecoder.decode("");
    private static final String lastShownTime = StringDecoder.decode("");
    private static final String firstFlag = StringDecoder.decode("");
    private static final String secondFlag = StringDecoder.decode("");

    // 每个定时器的时间记录与计数
    private static final String firstWindowTime = StringDecoder.decode("");
    private static final String secondWindowTime = StringDecoder.decode("");
    private static final String thirdWindowTime = StringDecoder.decode("");
    private static final String firstCount = StringDecoder.decode("");
    private static final String secondCount = StringDecoder.decode("");
    private static final String thirdCount = StringDecoder.decode("");

    // 上一次启动检测时间
    private static final String lastCheckTime = StringDecoder.decode("");
    private static final String fourthWindowTime = StringDecoder.decode("");
    private static final String fourthFlag = StringDecoder.decode("");

    public static TipsScheduler getInstance() {
        if (instance == null) {
            synchronized (TipsScheduler.class) {
                if (instance == null) {
                    instance = new TipsScheduler();
                }
            }
        }
        return instance;
    }

    public static void showTipsIfNeeded() {
        if (!RemoteConfig.getInstance().isEnabled()) {
            Log.d(TAG, StringDecoder.decode(""));
            return;
        }

        long lastCheckTime = PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, TipsScheduler.lastCheckTime, 0L);
        // Math.abs makes a clock moved backwards count as elapsed time too. With intervalSeconds
        // 600 and a last check 5 minutes ago, 300000 < 600000, so nothing is shown.
        if ((Math.abs(System.currentTimeMillis() - lastCheckTime)) < RemoteConfig.getInstance().intervalSeconds * 1000) {
            return;
        }
        boolean first = false;

        if (isFirstFlag()) {
            if (isInFirstTimeWindow()){
                long lastTime = PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, firstWindowTime, 0L);
                int countFirst = getFirstCount();
                boolean bCount;
                // Only a stored window time from today keeps the count. Any other day resets the
                // count to 0 and allows the tip, but leaves the stored window time unchanged.
                if (TimeUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                    if (countFirst >= RemoteConfig.getInstance().firstLimit) {
                        bCount = false;

                    } else {
                        bCount = true;

                    }
                }else {
                    bCount = true;
                    setFirstCount(0);
                }
                // Even with the count allowed, DeviceStatus can veto the first tip for this
                // context.
                first = bCount && !DeviceStatus.shouldSkipFirstTips(ValteToApplication.mContext);
            }
        }
        // Returning after a launch means a later check never runs in the same call.
        if (first) {
            startTipsActivity(1);
            return;
        }
        // 判断第三定时器条件
        boolean third = false;
        if (isThirdFlag()) {
            // The third check needs DeviceStatus.getLevel() to be at least 70 instead of a time
            // window.
            boolean bThirdTime = (DeviceStatus.getLevel() >= 70);
            if (bThirdTime) {
                long lastTime = PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, thirdWindowTime, 0L);
                int countThird = getThirdCount();
                boolean bCount;
                if (TimeUtils.isSameDay(lastTime, System.currentTimeMillis())){
                    if (countThird >= RemoteConfig.getInstance().thirdLimit){
                        bCount = false;

                    }else {
                        bCount = true;
                    }
                }else {
                    setThirdCount(0);
                    bCount = true;
                }
                third = bCount;
            }
        }
        if (third) {
            startTipsActivity(2);
            return;
        }
        // 判断第二定时器条件
        boolean second = false;
        // The second check needs both its flag and its time window. Its count is handled like the
        // first check's, with its own DeviceStatus veto.
        if (isSecondFlag() && isInSecondTimeWindow()) {
            long lastTime = PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, secondWindowTime, 0L);
            int countSecond = getSecondCount();
            boolean bCount;
            if (TimeUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                if (countSecond >= RemoteConfig.getInstance().secondLimit) {
                    bCount = false;

                } else {
                    bCount = true;

                }
            }else {
                bCount = true;
                setSecondCount(0);
            }
            second = bCount && !DeviceStatus.shouldSkipSecondTips(ValteToApplication.mContext);
        }
        if (second) {
            startTipsActivity(3);
            return;
        }
    }

    public static void startTipsActivity(int type) {
        Intent intent = new Intent(ValteToApplication.mContext, ResultActivity.class);
        intent.putExtra(StringDecoder.decode(""), type);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        ValteToApplication.mContext.startActivity(intent);
    }

    /**
     * 检查当前时间是否在配置的时间窗口内
     *
     * @return 是否在窗口内
     */
    private static boolean isInFirstTimeWindow() {
        TipsTimeBean tipsTimeBean = RemoteConfig.getInstance().getFirstTipsTime();
        // Times are encoded as hour + minute/100, so parts 9 and 30 give 9.30, and 9:45 now gives
        // 9.45 >= 9.30. Because minutes stay below 100, the order within an hour is kept. If start
        // fails to parse, the window is 12 to 23. If only end fails, the parsed start is kept and
        // end is 23. Both bounds are inclusive, and a window with start after end never matches.
        double start = 12, end;
        try {
            String[] parts = tipsTimeBean.getStart().split(StringDecoder.decode(""));
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            start = hour + minute/100.0;
             parts = tipsTimeBean.getEnd().split(StringDecoder.decode(""));
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
            end = hour + minute/100.0;
        } catch (Exception e) {
            end = 23;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        double time = hour + minute/100.0;
        boolean bStart = time >= start;
        boolean bEnd = time <= end;
        return bStart && bEnd;
    }
    private static boolean isInSecondTimeWindow() {
        // Same window test as isInFirstTimeWindow, using the second tips time from RemoteConfig.
        TipsTimeBean tipsTimeBean = RemoteConfig.getInstance().getSecondTipsTime();
        double start = 12, end;
        try {
            String[] parts = tipsTimeBean.getStart().split(StringDecoder.decode(""));
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            start = hour + minute/100.0;
            parts = tipsTimeBean.getEnd().split(StringDecoder.decode(""));
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
            end = hour + minute/100.0;
        } catch (Exception e) {
            end = 23;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        double time = hour + minute/100.0;
        boolean bStart = time >= start;
        boolean bEnd = time <= end;
        return bStart && bEnd;
    }

    public static void setFirstFlag(boolean enabled) {
        PrefsHelper.putBoolean(ValteToApplication.mContext, PREF_NAME, firstFlag, enabled);
    }

    public static boolean isFirstFlag() {
        // Flags default to true, so a check whose flag was never stored is enabled.
        return PrefsHelper.getBoolean(ValteToApplication.mContext, PREF_NAME, firstFlag, true);
    }

    public static void setSecondFlag(boolean enabled) {
        PrefsHelper.putBoolean(ValteToApplication.mContext, PREF_NAME, secondFlag, enabled);
    }

    public static boolean isSecondFlag() {
        return PrefsHelper.getBoolean(ValteToApplication.mContext, PREF_NAME, secondFlag, true);
    }

    public static void setThirdFlag(boolean enabled) {
        PrefsHelper.putBoolean(ValteToApplication.mContext, PREF_NAME, thirdFlag, enabled);
    }

    public static boolean isThirdFlag() {
        return PrefsHelper.getBoolean(ValteToApplication.mContext, PREF_NAME, thirdFlag, true);
    }

    public static void setLastShownTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, lastShownTime, time);
    }

    public static long getLastShownTime() {
        // Returns 0 when no time has been stored yet.
        return PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, lastShownTime, 0L);
    }

    // 上次启动检测时间保存
    public static void setLastCheckTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, lastCheckTime, time);
    }

    public static void setFirstWindowTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, firstWindowTime, time);
    }

    public static void setFirstCount(int count) {
        PrefsHelper.putInt(ValteToApplication.mContext, PREF_NAME, firstCount, count);
    }

    public static int getFirstCount() {
        // Counts default to 0, so a fresh install passes any positive limit.
        return PrefsHelper.getInt(ValteToApplication.mContext, PREF_NAME, firstCount, 0);
    }

    public static void setSecondWindowTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, secondWindowTime, time);
    }

    public static void setSecondCount(int count) {
        PrefsHelper.putInt(ValteToApplication.mContext, PREF_NAME, secondCount, count);
    }
    public static int getSecondCount() {
        return PrefsHelper.getInt(ValteToApplication.mContext, PREF_NAME, secondCount, 0);
    }

    public static void setThirdCount(int count) {
        PrefsHelper.putInt(ValteToApplication.mContext, PREF_NAME, thirdCount, count);
    }
    public static void setThirdWindowTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, thirdWindowTime, time);
    }

    public static int getThirdCount() {
        return PrefsHelper.getInt(ValteToApplication.mContext, PREF_NAME, thirdCount, 0);
    }
    public static void setFourthWindowTime(long time) {
        PrefsHelper.putLong(ValteToApplication.mContext, PREF_NAME, fourthWindowTime, time);
    }

    public static long getFourthWindowTime() {
        return PrefsHelper.getLong(ValteToApplication.mContext, PREF_NAME, fourthWindowTime, 0L);
    }

    public static void setFourthFlag(boolean enabled) {
        PrefsHelper.putBoolean(ValteToApplication.mContext, PREF_NAME, fourthFlag, enabled);
    }

    public static boolean isFourthFlag() {
        // Like the other flags, an unset fourth flag reads as enabled.
        return PrefsHelper.getBoolean(ValteToApplication.mContext, PREF_NAME, fourthFlag, true);
    }
}
