package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.TaskCallback;

/**
 * The ad slot of a storage page: showing it asks the hosting screen to request and show its ad.
 */
public class AdContainerView extends FrameLayout {
    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (getContext() instanceof TaskCallback) {
            TaskCallback host = (TaskCallback) getContext();
            host.onAdRequested();
            host.onAdShown();
        }
    }
}
