package unnamed;

import android.view.View;

/**
 * An animation a BitmapViewTarget runs on its view once the image is set.
 */
public interface TargetAnimation {
    void start(View view);
}
