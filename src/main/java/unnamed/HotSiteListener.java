package unnamed;

import java.util.List;

/**
 * Receives the hot-site lists that HomeDataManager loads: refreshed lists (posted to the main thread
 * unless the caller is already there) and lists changed by the user.
 */
public interface HotSiteListener {
    void postHotSiteData(List<SourceItem> list, int sourceType, boolean onMainThread);

    void updateHotSiteData(List<SourceItem> list, int sourceType);
}
