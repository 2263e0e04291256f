package unnamed;

import java.util.List;

/**
 * Observer of the site lists kept by SourceListManager.
 */
public interface SourceListObserver {
    void dispatch(List<SourceItem> list, int sourceType, boolean onMainThread);

    void onListChanged(List<SourceItem> list, int sourceType);
}
