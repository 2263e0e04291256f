package unnamed;

// The main screen's toolbar side of a browser tab: what BrowserWebView and its client tell it.
public interface MainUi
{

    public abstract void updateToolbar(boolean animate);

    public abstract void showSslWarning(String url);

    public abstract void onScrollDirectionChanged(boolean up);

    public abstract void onScrollStopped();

    public abstract void onScrollChanged(int x, int y);

    public abstract void onWebViewTouched();
}
