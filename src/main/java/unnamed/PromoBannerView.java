/*
 * Inflates a promo banner layout into this RelativeLayout, restyles it for the dark theme and
 * removes itself from its parent when its image is clicked. The constructor does all the setup,
 * and onClick is the only behaviour after that. Clicks on the container are routed to onClick too,
 * but only the image's id is acted on, so tapping elsewhere on the banner does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PromoBannerView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout layoutContainer;
    private TextView textViewPromo;
    private ImageView imageViewPromo;

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public PromoBannerView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(2131427851, this);
        layoutContainer = (RelativeLayout) findViewById(2131231895);
        // The container shares this view's onClick; its clicks reach the id check there and fall
        // through without action.
        layoutContainer.setOnClickListener(this);
        imageViewPromo = (ImageView) findViewById(2131231405);
        imageViewPromo.setOnClickListener(this);
        textViewPromo = (TextView) findViewById(2131231407);
        getContext();
        // Only the dark theme is styled here; in the light theme the inflated layout's own
        // background, text colour and icon colours are kept.
        if (Settings.getInstance().darkTheme) {
            layoutContainer.setBackgroundResource(2131166184);
            textViewPromo.setTextColor(-1551859584);
            imageViewPromo.setColorFilter(getResources().getColor(2131034488), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == 2131231405) {
            // The banner detaches itself, so after this click it is gone until a new instance is
            // added.
            ViewUtils.removeFromParent(this);
            EventTracker.logPromoClosed(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
