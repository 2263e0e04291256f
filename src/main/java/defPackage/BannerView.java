/*
 * A horizontal banner with an action text that fills the free width and a close text at the end,
 * hidden until load() shows it. Clicks on both texts and each showing are forwarded to a single
 * Listener set by setListener; with no listener, clicks do nothing and load() only changes the
 * visibility.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横幅：加载后显示，点击内容或关闭时通知监听者。
 */
public class BannerView extends LinearLayout {

    public interface Listener {
        void action();

        void close();

        void show();
    }

    /**
     * Only one listener is kept; a later setListener call replaces it.
     */
    private Listener listener;
    final TextView actionView;
    final TextView closeView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.keyword_banner_bg_color));
        // Starts gone, so it takes no space until load() is called.
        setVisibility(GONE);
        actionView = new TextView(context);
        actionView.setText(R.string.keyword_banner_action_text);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.action();
                }
            }
        });
        // Width 0 with weight 1 lets the action text take all the room the close text leaves.
        addView(actionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText(R.string.keyword_banner_close_text);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Close only notifies the listener; the banner stays visible unless the
                    // listener hides it.
                    listener.close();
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 显示横幅。 */
    public void load() {
        // Can be called again, and each call notifies show() again.
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.show();
        }
    }
}
