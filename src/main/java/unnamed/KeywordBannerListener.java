/*
 * Routes BannerView callbacks to its KeywordBanner: action fires the banner's matchListener if one
 * is set, close hides the banner view, and show does nothing.
 */
package unnamed;

import android.view.View;

import defPackage.BannerView;

public final class KeywordBannerListener implements BannerView.Listener {
    private final KeywordBanner banner;

    public KeywordBannerListener(KeywordBanner keywordBanner) {
        this.banner = keywordBanner;
    }

    @Override
    public final void action() {
        if (this.banner.matchListener != null) {
            this.banner.matchListener.onMatch();
        }
    }

    @Override
    public final void close() {
        if (this.banner.bannerView != null) {
            this.banner.bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void show() {
    }
}
