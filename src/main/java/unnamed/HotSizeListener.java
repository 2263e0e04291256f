package unnamed;

import java.util.List;

/**
 * Receives the hot-site lists that HomeDataManager loads: refreshed lists (posted to the main thread
 * unless the caller is already there) and lists changed by the user.
 */
public interface HotSizeListener {
    void postHotSizeData(List<SourceItem> list, int sourceType, boolean onMainThread);

    void updateHotSizeData(List<SourceItem> list, int sourceType);
}
