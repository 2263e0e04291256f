package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The downloads screen's normal toolbar (back, title, actions); the selection toolbar replaces it.
 */
public class HomeToolbar extends LinearLayout {
    public HomeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
