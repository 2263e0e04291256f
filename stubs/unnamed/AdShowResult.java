/*
 * Stand-in for the ad network's show result (see BaseAd).
 */
package unnamed;

public enum AdShowResult {
    SHOWN
}
