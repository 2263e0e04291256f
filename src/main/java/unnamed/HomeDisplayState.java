package unnamed;

/**
 * Display mode of the main screen (MODE_HOME while the home page shows, MODE_SEARCH once a search
 * is opened from the home search bar) and whether the home page is visible.
 */
public final class HomeDisplayState {
    public static final int MODE_HOME = 1;
    public static final int MODE_SEARCH = 2;
    public static int mode = MODE_HOME;
    public boolean visible;

    public static int getMode() {
        return mode;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
