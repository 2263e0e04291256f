/*
 * Stand-in for the ad network's show-result callback type (see BaseAd); callers only declare it.
 */
package unnamed;

public interface RealResultCallback {
}
