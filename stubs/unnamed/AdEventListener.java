/*
 * Stand-in for the ad network's ad event listener (see BaseAd).
 */
package unnamed;

public interface AdEventListener {
    void onOpened();

    void onImpression();

    void onClick();

    void onClosed();
}
