package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the home page into a bitmap (the home tab's thumbnail). heightDiffer is the height the
 * thumbnail leaves out at the top: the status bar when the app is not full screen.
 */
public final class ThumbnailManager {
    public int heightDiffer;
    private final Context context;
    private final View view;

    public ThumbnailManager(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public Bitmap captureThumbnail() {
        this.heightDiffer = AppConfig.getInstance().fullScreen ? 0 : DialogUtils.getStatusBarHeight(this.context);
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
