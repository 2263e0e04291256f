/*
 * Stand-in for the ad network's native ad (see BaseAd): the network has no inventory here, so the
 * ad it serves carries the placement and unit id it was requested for as its content.
 */
package unnamed;

import android.content.Context;

public class NativeAd extends BaseAd {
    private NativeAdData adData;

    NativeAd(Context context, String placement, String adUnitId) {
        super(context, placement, adUnitId);
    }

    @Override
    void onContentLoaded() {
        adData = new NativeAdData(placement, adUnitId);
    }

    /** The loaded ad's content, null until loaded. */
    public NativeAdData getAdData() {
        return adData;
    }

    public static class Builder {
        private final Context context;
        private final String placement;
        private final String adUnitId;
        public AdRequest request;

        public Builder(Context context, String placement, String adUnitId) {
            this.context = context;
            this.placement = placement;
            this.adUnitId = adUnitId;
        }

        public NativeAd build() {
            return new NativeAd(context, placement, adUnitId);
        }
    }
}
