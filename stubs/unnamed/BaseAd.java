/*
 * Stand-in for the ad network's base ad: the network's SDK is not part of this source and is not
 * rebuilt. It loads on the main thread's queue and reports to its listeners, counts as shown once
 * show() is called, and expires an hour after loading, so that the project's ad code can run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    static final long EXPIRY_MILLIS = 60 * 60 * 1000L;

    protected final Context context;
    protected final String placement;
    protected final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoadListener loadListener;
    private AdEventListener eventListener;
    private long loadedAt;
    private boolean shown;
    private boolean destroyed;

    BaseAd(Context context, String placement, String adUnitId) {
        this.context = context;
        this.placement = placement;
        this.adUnitId = adUnitId;
    }

    public void setLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setEventListener(AdEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Loads the ad; the listener hears of it on the main thread.
     *
     * @param refresh the stand-in keeps no cache of its own, so a refresh changes nothing
     */
    public void load(boolean refresh) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || context == null) {
                    if (loadListener != null) {
                        loadListener.onFailed(new AdError(AdError.INVALID_STATE, "ad destroyed or without context"));
                    }
                    return;
                }
                loadedAt = System.currentTimeMillis();
                onContentLoaded();
                if (loadListener != null) {
                    loadListener.onLoaded(BaseAd.this);
                }
            }
        });
    }

    /** Called on load, before the listener hears of it. */
    void onContentLoaded() {
    }

    public void show() {
        if (loadedAt == 0 || shown || destroyed || isExpired()) {
            return;
        }
        shown = true;
        if (eventListener != null) {
            eventListener.onOpened();
            eventListener.onImpression();
        }
    }

    public boolean isExpired() {
        return loadedAt != 0 && System.currentTimeMillis() - loadedAt > EXPIRY_MILLIS;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loadListener = null;
        eventListener = null;
    }
}
