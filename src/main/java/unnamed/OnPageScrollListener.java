/*
 * Declares one callback taking a position, a maximum scroll and a title top value.
 */
package unnamed;

public interface OnPageScrollListener {
    void onScrolled(int position, int maxScroll, int titleTop);
}
