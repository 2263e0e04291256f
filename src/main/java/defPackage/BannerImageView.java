/*
 * An ImageView subclass for a native ad's large image, with only the inflation constructor.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 原生广告的大图。
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
