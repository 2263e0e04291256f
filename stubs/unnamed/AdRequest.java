/*
 * Stand-in for the ad network's ad request (see BaseAd): the stand-in network takes no targeting.
 */
package unnamed;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
