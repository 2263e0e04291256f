/*
 * Hides a banner when a message matches a keyword list, and starts the banner's load on the first
 * filter call. The constructor registers with EventBus and reads a prop file on a background task,
 * posting the content to the given handler as message 2001. The same read repeats whenever an
 * update event names this file. filter sets filtered, which ends up true only when a non-empty,
 * non-ignored message matches no keyword.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import defPackage.BannerView;

public final class KeywordBanner {
    public static final String PROP_FILE_NAME = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    private Context context;
    private Handler handler;
    public BannerView bannerView;
    public String[] keywords;
    public boolean filtered;
    public MatchListener matchListener;
    private boolean firstFilter = true;

    public KeywordBanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        EventBus.getDefault().register(this);
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                String content = PropFileUtils.read(KeywordBanner.this.context, PROP_FILE_NAME);
                if (KeywordBanner.this.handler != null) {
                    // Posts the raw file content; this class does not parse it into keywords
                    // itself.
                    KeywordBanner.this.handler.sendMessage(KeywordBanner.this.handler.obtainMessage(2001, content));
                }
            }
        });
    }

    public final void filter(String msg, boolean skip) {
        // Skipped, empty and ignored messages all leave filtered false and do not hide the banner.
        if (skip) {
            this.filtered = false;
        } else if (TextUtils.isEmpty(msg)) {
            this.filtered = false;
        } else if (UrlUtils.isIgnored(msg)) {
            this.filtered = false;
        } else {
            String normalized = UrlUtils.normalize(msg);
            String eventKey = StringDecoder.decode("");
            Object matched = 1;
            // matched stays non-null only if a keyword is found. A null keyword list or an empty
            // normalized text counts as no match.
            if (this.keywords == null || TextUtils.isEmpty(normalized)) {
                matched = null;
            } else {
                Object found = null;
                for (String keyword : this.keywords) {
                    // The text is lowercased but the keyword is only trimmed, and a keyword that
                    // is blank after trimming matches any text. Example: the keyword " sale"
                    // against the normalized text "Big Sale" compares "big sale" with "sale" and
                    // matches.
                    if (normalized.toLowerCase().contains(keyword.trim())) {
                        found = 1;
                        break;
                    }
                }
                if (found == null) {
                    matched = null;
                }
            }
            this.filtered = matched == null;
            // A match hides a visible banner and tracks the event with the original message.
            if (!this.filtered && this.bannerView != null && this.bannerView.getVisibility() == View.VISIBLE) {
                EventTracker.track(eventKey, msg);
                this.bannerView.setVisibility(View.GONE);
            }
        }
        // The banner loads once, on the first filter call made after bannerView is set, whichever
        // branch ran.
        if (this.firstFilter && this.bannerView != null) {
            this.firstFilter = false;
            this.bannerView.load();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handlePropFileUpdated(PropFileManager.UpdateEvent event) {
        // Updates for other prop files are ignored.
        if (event != null && PROP_FILE_NAME.equals(event.key)) {
            scheduleRefresh();
        }
    }
}
