/*
 * Callback that KeywordBannerListener fires when the banner's action is taken.
 */
package unnamed;

public interface MatchListener {
    void onMatch();
}
