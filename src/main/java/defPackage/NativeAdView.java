/*
 * A card view for one native ad. The constructor inflates the layout, caches its child views,
 * sizes the banner and hides the whole card. setListener starts an ad request whose callback fills
 * in the title and description and then tells the Listener. setViewThem recolors the cached views
 * for day or night.
 */
package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.StringDecoder;
import unnamed.DialogUtils;
import unnamed.NativeAdData;
import unnamed.NativeAd;
import unnamed.AdLoadListener;
import unnamed.BaseAd;
import unnamed.AdError;

public class NativeAdView extends LinearLayout {

    public static final String statsKey = StringDecoder.decode("");
    private Context context;
    private NativeAdData nativeAd;
    private View bannerCard;
    private BannerImageView bannerImage;
    private AdIconView adIcon;
    private TextView titleView;
    private View adTextLayout;
    private TextView callToAction;
    private View adChoice;
    private TextView adMark;
    private TextView descView;
    private ViewGroup adRoot;
    private Listener listener;

    /**
     * Told whether the ad request started by setListener succeeded or failed.
     */
    public interface Listener {
        void onLoaded();

        void onFailed();
    }

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, R.layout.cleaner_native_ad_view, this);
        // Hidden from the start, and nothing in this class makes the card visible again.
        setVisibility(GONE);
        setOrientation(VERTICAL);
        this.bannerImage = (BannerImageView) findViewById(R.id.banner_image);
        this.titleView = (TextView) findViewById(R.id.title_no_message);
        this.adTextLayout = findViewById(R.id.ad_text_layout);
        this.adChoice = findViewById(R.id.ad_choice);
        this.adMark = (TextView) findViewById(R.id.ad_mark);
        this.adRoot = (ViewGroup) findViewById(R.id.ad_root);
        this.callToAction = (TextView) findViewById(R.id.call_to_action);
        this.bannerCard = findViewById(R.id.ad_banner_cardview);
        this.adIcon = (AdIconView) findViewById(R.id.ads_icon);
        this.descView = (TextView) findViewById(R.id.desc);
        // Runs after the lookups above, because it resizes the banner image found there.
        setBannerSize(bannerImage);
    }

    /**
     * Makes the banner span the screen width minus the padding on each side, with a 1.91:1 aspect
     * ratio. For example, a 1080 px screen with the padding at 36 px gives a width of 1008 and a
     * height of (int)(1008 / 1.91) = 527. The cast requires the view's parent to supply
     * LinearLayout params.
     */
    private void setBannerSize(View view) {
        int padding = DialogUtils.dp2px(context, 12.0F);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
        param.width = DialogUtils.getScreenWidth(context) - padding * 2;
        param.height = (int) (param.width / 1.91);
        view.setLayoutParams(param);
    }

    /**
     * Night mode dims the banner and the ad choice view to 60% and switches the text and
     * background colors. Day mode restores full opacity and the default colors. The description,
     * icon and banner card are not changed in either case.
     */
    public void setViewThem(boolean night) {
        if (night) {
            this.titleView.setTextColor(context.getResources().getColor(R.color.night_main_text_color));
            this.callToAction.setTextColor(context.getResources().getColor(R.color.def_theme_subtitle_text_color));
            this.bannerImage.setAlpha(0.6f);
            this.adChoice.setAlpha(0.6f);
            this.adRoot.setBackgroundColor(context.getResources().getColor(R.color.night_ad_bg_color));
            this.adMark.setTextColor(context.getResources().getColor(R.color.night_main_text_color));
        } else {
            this.titleView.setTextColor(context.getResources().getColor(R.color.def_theme_main_text_color));
            this.callToAction.setTextColor(context.getResources().getColor(R.color.ad_action_down_text_color));
            this.bannerImage.setAlpha(1f);
            this.adChoice.setAlpha(1f);
            this.adRoot.setBackgroundColor(context.getResources().getColor(R.color.ad_background_color));
            this.adMark.setTextColor(context.getResources().getColor(R.color.def_theme_summary_text_color));
        }
    }

    /**
     * 设置监听并请求广告，加载后显示广告内容。
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        // Each call builds and loads a new ad, passing the same key for both builder arguments.
        NativeAd ad = new NativeAd.Builder(context, statsKey, statsKey).build();
        ad.setLoadListener(new AdLoadListener() {
            @Override
            public void onLoaded(BaseAd baseAd) {
                // Cached so that getNativeAd can expose the full ad data after loading.
                nativeAd = ((NativeAd) baseAd).getAdData();
                titleView.setText(nativeAd.title);
                descView.setText(nativeAd.description);
                // The field is read when the callback runs, so the listener set most recently is
                // the one told. A null listener just skips the notice.
                if (NativeAdView.this.listener != null) {
                    NativeAdView.this.listener.onLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (NativeAdView.this.listener != null) {
                    NativeAdView.this.listener.onFailed();
                }
            }
        });
        ad.load(false);
    }

    /**
     * Returns null until a load has succeeded.
     */
    public NativeAdData getNativeAd() {
        return this.nativeAd;
    }
}
