/*
 * Base row model that holds the int view type the adapter reports for its row.
 */
package unnamed;

public class ItemViewModel {
    public int viewType;

    public ItemViewModel(int i) {
        this.viewType = i;
    }
}
