/*
 * An ImageView subclass for a native ad's icon, with only the inflation constructor.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 原生广告的图标。
 */
public class AdIconView extends ImageView {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
