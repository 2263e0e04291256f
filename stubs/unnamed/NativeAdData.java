/*
 * Stand-in for the ad network's native ad content (see NativeAd): what a native ad view shows.
 */
package unnamed;

public class NativeAdData {
    public final String title;
    public final String description;

    public NativeAdData(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
