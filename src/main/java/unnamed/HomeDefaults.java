package unnamed;

public final class HomeDefaults {
    /** Top of the home search bar (px) while the home list is not scrolled. */
    public static final int DEFAULT_SEARCH_BAR_TOP = 0;
}
