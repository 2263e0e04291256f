/*
 * News row model with fixed view type 6, carrying its NewsData.
 */
package unnamed;

public final class NewsItemViewModel extends ItemViewModel {
    public NewsData newsData;

    public NewsItemViewModel() {
        super(6);
    }
}
