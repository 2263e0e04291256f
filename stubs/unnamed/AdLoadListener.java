/*
 * Stand-in for the ad network's load listener (see BaseAd).
 */
package unnamed;

public interface AdLoadListener {
    void onLoaded(BaseAd ad);

    void onFailed(AdError error);
}
