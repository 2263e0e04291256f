package unnamed;

// Reports how a news request went (count, network, request and answer times, request id, url).
public final class RequestStatsReporter {
    private RequestStatsReporter() {
    }

    public static void report(String count, String networkType, long requestTime, long responseTime,
                              String requestId, String url) {
        StatsLogger.log("news_request", url, "count=" + count + " network=" + networkType
                + " time=" + (responseTime - requestTime) + "ms requestId=" + requestId);
    }
}
