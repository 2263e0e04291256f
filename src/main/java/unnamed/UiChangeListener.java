package unnamed;

/**
 * What the news center asks of the home screen when its own UI changes (HomeContainer implements it).
 */
public interface UiChangeListener {
    void scrollToLast();

    void toggleHeaderState();

    void resetScroll();

    void resetHomePage();
}
