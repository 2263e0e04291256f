package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Target of an image load (ImageUtils.loadBitmap): puts the loaded bitmap, or the failure drawable, on its view.
 */
public class BitmapViewTarget {
    protected final ImageView view;

    public BitmapViewTarget(ImageView view) {
        this.view = view;
    }

    public void onLoaded(Object bitmap, TargetAnimation animation) {
        this.view.setImageBitmap((Bitmap) bitmap);
        if (animation != null) {
            animation.start(this.view);
        }
    }

    public void onFailed(Exception exception, Drawable drawable) {
        if (drawable != null) {
            this.view.setImageDrawable(drawable);
        }
    }
}
