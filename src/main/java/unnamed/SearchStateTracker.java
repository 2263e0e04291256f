package unnamed;

/**
 * Where the search bar's current hint word came from, for the search that the bar opens.
 */
public final class SearchStateTracker {
    public static final int SOURCE_DEFAULT = 0;
    public static final int TYPE_DEFAULT = 0;
    public static final int ACTION_DEFAULT = 0;
    private static final SearchStateTracker INSTANCE = new SearchStateTracker();
    public String hotWord;
    public int source = SOURCE_DEFAULT;
    public int type = TYPE_DEFAULT;
    public int action = ACTION_DEFAULT;

    public static SearchStateTracker getInstance() {
        return INSTANCE;
    }

    public void reset() {
        this.hotWord = null;
        this.source = SOURCE_DEFAULT;
        this.type = TYPE_DEFAULT;
        this.action = ACTION_DEFAULT;
    }
}
