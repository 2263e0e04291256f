package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot sites HotSiteView shows, with their source type, for the pages of its pager.
 */
public final class HotSiteDataHolder {
    private static final HotSiteDataHolder INSTANCE = new HotSiteDataHolder();
    public List<SourceItem> items = new ArrayList<>();
    public int sourceType = -1;

    public static HotSiteDataHolder getInstance() {
        return INSTANCE;
    }

    public void setItems(List<SourceItem> items, int sourceType) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<SourceItem>();
        this.sourceType = sourceType;
    }
}
