/*
 * Reports the outcome of an ad load: failed, loaded with the ad, or unavailable.
 */
package unnamed;

public interface LoadCallback<T extends BaseAd> {
    void onLoadFailed();
    void onLoadable(T ad);
    void onUnavailable();
}
