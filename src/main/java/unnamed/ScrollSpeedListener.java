/*
 * Callback that receives a scroll speed value from whatever reports scrolling.
 */
package unnamed;

public interface ScrollSpeedListener {
    void onScrollSpeed(int speed);
}
