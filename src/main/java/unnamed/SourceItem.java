package unnamed;

/**
 * One site of the home page's site lists (hot sites, recommended sites, the site grid).
 */
public class SourceItem {
    /** Where the item came from: built into the app. */
    private static final int ORIGIN_PRESET = 0;

    public String url;
    public String name;
    public String title;
    public String customTitle;
    public String iconUrl;
    public String type;
    public String channel;
    public int displayType;
    public int origin;
    public int color;
    public int colorIndex;
    public boolean isWhite;
    public boolean isRecommend;
    public boolean isPromoted;
    /** The grid's "add" cell rather than a site. */
    public boolean placeholder;

    public SourceItem() {
    }

    public SourceItem(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public boolean isPreset() {
        return origin == ORIGIN_PRESET;
    }
}
