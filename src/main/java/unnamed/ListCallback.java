/*
 * Receives lists of source items, tagged with their source type, after loading or refreshing.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onItemsLoaded(List<SourceItem> list, int sourceType);

    void onItemsRefreshed(List<SourceItem> list, int sourceType);
}
