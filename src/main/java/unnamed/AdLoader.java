/*
 * Caches native ads per ad unit id, loading them ahead of time and showing one when an event code
 * arrives. preload and onEvent share one gate: code 8 goes through canLoadByRule and every other
 * code through canLoad. Both read a per-code show count and last time, which onImpression updates
 * through CounterStore. preload stops early if the unit's cache already holds a usable ad;
 * otherwise it requests one whose load listener appends it to the cache. onEvent takes cached ads
 * from the front, destroys unusable ones and shows the first usable one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdLoader extends EventHandler {
    Context context;
    /**
     * Maps an ad unit id to its loaded ads in load order. Codes 6 to 10 all take their unit id
     * from the same ConfigStore call, so they can share one list.
     */
    private HashMap<String, List<NativeAd>> adCache;
    public static AdLoader instance;
    /**
     * The ad most recently chosen by onEvent. Its onClosed handler acts on whatever this field
     * holds when the close arrives.
     */
    NativeAd pendingAd;
    public static final String TAG = StringDecoder.decode("");

    private AdLoader(Context context) {
        this.context = context;
        this.adCache = new HashMap<>();
    }

    /**
     * Double-checked creation keeps one loader. It stores the application context, so the loader
     * outlives any Activity passed in.
     */
    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 预加载广告，已有可用缓存时不再请求。
     *
     * @param type
     */
    public final void preload(int type) {
        final String placement = getPlacement(type);
        final String adUnitId = getAdUnitId(type);

        // Code 8 uses a wait that depends on how many shows have been counted; every other code
        // uses a fixed wait.
        if (type == 8) {
            if (!canLoadByRule(type)) {
                return;
            }
        } else if (!canLoad(type)) {
            return;
        }

        // The request is tracked before the cache check, so it is counted even when a cached ad
        // ends the call.
        AdAnalytics.trackRequest(placement);
        List<NativeAd> ads = adCache.get(adUnitId);
        // Null entries are skipped and left in place. Unusable ads are dropped from the list, and
        // the first usable ad ends the call with no new request.
        if (ads != null && !adCache.isEmpty()) {
            Iterator<?> iterator = ads.iterator();

            while (iterator.hasNext()) {
                NativeAd nativeAd = (NativeAd) iterator.next();
                if (nativeAd == null) {
                    continue;
                }
                if (isUsable(nativeAd)) {
                    // 已缓存：
                    return;
                } else {
                    iterator.remove();
                }
            }

            adCache.put(adUnitId, ads);
        }
        // The load listener runs later, so preloads made before it fires see no usable cached ad
        // and each add a new ad to the same list.
        NativeAd.Builder builder = new NativeAd.Builder(context, placement, adUnitId);
        builder.request = new AdRequest.Builder().build();
        final NativeAd nativeAd = builder.build();
        // 请求广告。
        nativeAd.setLoadListener(new AdLoadListener() {
            @Override
            public void onLoaded(BaseAd baseAd) {
                NativeAd nativeAd = (NativeAd) baseAd;
                // Re-read when the load completes, and created if nothing for this unit has been
                // cached yet.
                List ads = (List) adCache.get(adUnitId);
                if (ads == null) {
                    ads = new ArrayList();
                }

                ads.add(nativeAd);
                adCache.put(adUnitId, ads);
                // report
                AdAnalytics.trackLoaded(placement);

                LoadCallback callback = null;

                if (callback != null) {
                    callback.onLoadable(nativeAd);
                }


            }

            @Override
            public void onFailed(AdError error) {
                LoadCallback callback = null;
                if (callback != null) {
                    callback.onLoadFailed();
                }

            }

        });

        nativeAd.load(false);
    }

    /**
     * An ad is usable only if it is not expired, not yet shown and not destroyed.
     */
    private static boolean isUsable(NativeAd nativeAd) {
        return !nativeAd.isExpired() && !nativeAd.isShown() && !nativeAd.isDestroyed();
    }

    /**
     * 按次数上限和固定间隔判断。
     *
     * @param code
     * @return false 表示当前不可加载，true 表示可加载。
     */
    private boolean canLoad(int code) {
        String placement = getPlacement(code);
        // Code 0 (KEY_NONE), or a code whose placement is empty, is never loadable.
        if (code == KEY_NONE || TextUtils.isEmpty(placement)) {
            return false;
        } else {
            AdFrequencyConfig configUtil = AdFrequencyConfig.getInstance(context);
            if (!configUtil.isEnabled(code)) {
                return false;
            }
            int limit = configUtil.getRetryLimit(code);
            // A limit of 0 disables the code; otherwise the stored count must stay below the
            // limit.
            if (limit == 0) {
                return false;
            }
            int count = CounterStore.getCount(context, code + Constants.countKeySuffix);
            if (count >= limit) {
                // reach limit
                return false;
            }

            // Example: limit 3, count 2 and timeout 60000 ms give false if the last time was 30000
            // ms ago and true if it was 90000 ms ago. A missing time reads as 0, so the first
            // check passes. Math.abs lets a stored time ahead of the clock pass once the gap is
            // large enough.
            long threshold = AdFrequencyConfig.getInstance(context).getTimeoutMillis(code);
            long lastTime = PrefsHelper.getLong(context, StringDecoder.decode(""), code + Constants.timeKeySuffix, 0L);
            return Math.abs(System.currentTimeMillis() - lastTime) >= threshold;
        }
    }

    /**
     * 按次数上限和随次数变化的间隔判断。
     */
    private boolean canLoadByRule(int code) {
        String placement = getPlacement(code);
        if (code == KEY_NONE || TextUtils.isEmpty(placement)) {
            return false;
        } else {
            AdFrequencyConfig configUtil = AdFrequencyConfig.getInstance(context);
            if (!configUtil.isEnabled(code)) {
                return false;
            }
            int limit = configUtil.getRetryLimit(code);
            if (limit == 0) {
                return false;
            }
            int count = CounterStore.getCount(context, code + Constants.countKeySuffix);
            if (count >= limit) {
                // reach limit
                return false;
            }

            // The wait is chosen from the current count, so it can differ between, for example,
            // count 0 and count 2.
            long threshold = AdFrequencyConfig.getInstance(context).getRuleMillis(code, count);
            long lastTime = PrefsHelper.getLong(context, StringDecoder.decode(""), code + Constants.timeKeySuffix, 0L);

            return Math.abs(System.currentTimeMillis() - lastTime) >= threshold;
        }
    }


    /**
     * 展示缓存中第一个可用的广告，不可用的广告会被销毁。
     *
     * @param code
     */
    @Override
    public final void onEvent(int code) {
        if (adCache == null) {
            return;
        }
        if (code == 8) {
            if (!canLoadByRule(code)) {
                return;
            }
        } else if (!canLoad(code)) {
            return;
        }

        final String placement = getPlacement(code);
        // The show attempt is tracked once the gate passes, whether or not a cached ad is found.
        AdAnalytics.trackShowAttempt(getPlacement(code));

        List<NativeAd> ads = adCache.get(getAdUnitId(code));
        if (ads != null && !ads.isEmpty()) {
            Iterator<?> iterator = ads.iterator();

            while (iterator.hasNext()) {
                NativeAd nativeAd = (NativeAd) iterator.next();
                // Every ad visited is removed, so the shown ad leaves the cache while ads after it
                // stay for the next event.
                iterator.remove();
                if (nativeAd == null) {
                    continue;
                }
                // The first usable ad is stored in pendingAd and shown, and later entries are not
                // examined.
                if (isUsable(nativeAd)) {
                    // we found one:
                    pendingAd = nativeAd;
                    final RealResultCallback callback = null;
                    nativeAd.setEventListener(new AdEventListener() {
                        @Override
                        public void onClosed() {
                            // Detaches both listeners from the ad held in pendingAd at close time,
                            // then destroys it.
                            if (pendingAd != null) {
                                pendingAd.setLoadListener((AdLoadListener) null);
                                pendingAd.setEventListener((AdEventListener) null);
                                pendingAd.destroy();
                            }
                        }

                        @Override
                        public void onImpression() {
                            AdAnalytics.trackImpression(placement);
                            // Passes both the count key and the time key, which canLoad and
                            // canLoadByRule read back. So an impression, not the show call, is
                            // what uses up the quota and restarts the wait.
                            CounterStore.increment(context, code + Constants.countKeySuffix, code + Constants.timeKeySuffix);
                            if (callback != null) {
                                AdShowResult result = AdShowResult.SHOWN;
                            }
                        }

                        @Override
                        public void onClick() {
                            AdAnalytics.trackClick(placement);
                        }

                        @Override
                        public void onOpened() {
                        }
                    });
                    nativeAd.show();
                    break;
                } else {
                    // An unusable ad has its listeners detached and is then destroyed.
                    nativeAd.setLoadListener((AdLoadListener) null);
                    nativeAd.setEventListener((AdEventListener) null);
                    nativeAd.destroy();
                }
            }

            // Puts the same list, now shorter, back under the unit id.
            adCache.put(getAdUnitId(code), ads);
        }
    }

    /**
     * Code 0 stands for no code, and both gates reject it.
     */
    private static final int KEY_NONE = 0;


    /**
     * Codes 6 to 10 read the unit id from ConfigStore on each call; any other code keeps the
     * decoded default.
     */
    public final String getAdUnitId(int code) {
        String unitId = StringDecoder.decode("");
        switch (code) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                unitId = ConfigStore.getInstance(context).getStringOrDefault(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
        }
        return unitId;
    }

    /**
     * Codes 6 to 10 each have their own placement string. Any other code gets the default, which
     * the gates check with TextUtils.isEmpty.
     */
    private static String getPlacement(int type) {
        String pl = StringDecoder.decode("");
        switch (type) {
            case 6:
                pl = StringDecoder.decode("");
                break;
            case 8:
                pl = StringDecoder.decode("");
                break;
            case 9:
                pl = StringDecoder.decode("");
                break;
            case 10:
                pl = StringDecoder.decode("");
                break;
            case 7:
                pl = StringDecoder.decode("");
                break;

        }
        return pl;
    }
}
