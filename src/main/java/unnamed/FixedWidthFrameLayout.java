/*
 * Inflates a layout into this frame and then stretches one inner frame to ScreenInfo.width,
 * leaving that frame's height as inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FixedWidthFrameLayout extends FrameLayout {
    private static final String TAG = StringDecoder.decode("");

    public FixedWidthFrameLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131427834, this);
        FrameLayout frameLayout = (FrameLayout) findViewById(2131231895);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // An inner frame without layout params keeps its inflated width.
        if (layoutParams != null) {
            layoutParams.width = ScreenInfo.width;
            frameLayout.setLayoutParams(layoutParams);
        }
    }
}
