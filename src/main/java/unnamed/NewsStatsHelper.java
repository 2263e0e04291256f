package unnamed;

public final class NewsStatsHelper {
    private static int moreClicks;

    private NewsStatsHelper() {
    }

    // Counts a "more" tap of a recommended row and logs the count.
    public static void onEvent() {
        moreClicks++;
        StatsLogger.log("news_recommend", "more", String.valueOf(moreClicks));
    }
}
