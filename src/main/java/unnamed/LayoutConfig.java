package unnamed;

/**
 * Layout state of the main screen that the home page reads through NewsController.getLayoutConfig().
 */
public final class LayoutConfig {
    public HomeDisplayState displayState = new HomeDisplayState();
}
