/*
 * A padded bar holding a single text line, hidden from the start; showing it is left to other
 * code, and tipHandler hides it again when it receives a message whose what is 1.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip over the downloads list; its handler hides it (message 1) a while after it shows.
 */
public class TipBanner extends LinearLayout {
    public Activity owner;
    public final TextView messageView;
    /**
     * Bound to the main looper, so messages may be posted from any thread while the hide still
     * runs on the UI thread; a message with any other what is ignored.
     */
    public final Handler tipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setVisibility(GONE);
            }
        }
    };

    public TipBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        messageView.setText(R.string.download_tip_text);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        addView(messageView);
        setVisibility(GONE);
    }
}
