package unnamed;

/**
 * Hot-word settings: interval (seconds) between hot-word refreshes of the search bar.
 */
public final class HotWordConfig {
    private static final HotWordConfig INSTANCE = new HotWordConfig();
    public int interval;

    public static HotWordConfig getInstance() {
        return INSTANCE;
    }
}
