package unnamed;

/**
 * The main screen's current page: its content view tells whether page content (a loaded tab) is showing.
 */
public final class NewsPage {
    public ContentView contentView;

    public interface ContentView {
        boolean isContentShowing();
    }
}
