package unnamed;

/**
 * The result screen's names for TipsScheduler's store: each show the screen records here is what
 * the scheduler reads back (mode 0 boost = fourth window, 1 junk = first, 2 security = third,
 * 3 browser = second; the last shown time is the scheduler's).
 */
public class ResultStats extends TipsScheduler {

    public static void setLastShowTime(long time) {
        setLastShownTime(time);
    }

    public static void setBoostShowTime(long time) {
        setFourthWindowTime(time);
    }

    public static void setJunkShowTime(long time) {
        setFirstWindowTime(time);
    }

    public static int getJunkShowCount() {
        return getFirstCount();
    }

    public static void setJunkShowCount(int count) {
        setFirstCount(count);
    }

    public static void setSecurityShowTime(long time) {
        setThirdWindowTime(time);
    }

    public static int getSecurityShowCount() {
        return getThirdCount();
    }

    public static void setSecurityShowCount(int count) {
        setThirdCount(count);
    }

    public static void setBrowserShowTime(long time) {
        setSecondWindowTime(time);
    }

    public static int getBrowserShowCount() {
        return getSecondCount();
    }

    public static void setBrowserShowCount(int count) {
        setSecondCount(count);
    }
}
