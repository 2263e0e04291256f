/*
 * Groups a single callback interface that reports a newly selected integer index.
 */
package unnamed;

public interface SelectionListeners {

    public interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }
}
