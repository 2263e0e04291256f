package unnamed;

import android.view.View;

/**
 * What the home page (search bar, hot sites, news) asks of the main screen.
 */
public interface NewsController {

    NewsPage getCurrentPage();

    BrowserWebView getCurrentTab();

    LayoutConfig getLayoutConfig();

    VideoController getVideoController();

    void onHomeShown();

    void onSearchBarClick(View view);

    void openSearch(String text, boolean select, boolean voice, String source);

    void updateHotWord(String word);

    void loadUrl(String url);

    void openUrl(String url);

    boolean isNewsCenterEnabled();

    boolean isNewsCenterOpen();

    void setChannelLoaded(boolean loaded);
}
