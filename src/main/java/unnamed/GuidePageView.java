package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of the guide: an image with a title under it.
 */
public class GuidePageView extends LinearLayout {
    private final TextView titleView;
    private final ImageView imageView;

    public GuidePageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_guide_page, this, true);
        titleView = findViewById(R.id.guide_page_title);
        imageView = findViewById(R.id.guide_page_image);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
