package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.StringDecoder;
import unnamed.DialogUtils;
import unnamed.CleanerR;
import unnamed.NativeAdData;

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

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, CleanerR.layout.cleaner_native_ad_view, this);
        setVisibility(GONE);
        setOrientation(VERTICAL);
        this.bannerImage = (BannerImageView) findViewById(CleanerR.id.banner_image);
        this.titleView = (TextView) findViewById(CleanerR.id.title_no_message);
        this.adTextLayout = findViewById(CleanerR.id.ad_text_layout);
        this.adChoice = findViewById(CleanerR.id.ad_choice);
        this.adMark = (TextView) findViewById(CleanerR.id.ad_mark);
        this.adRoot = (ViewGroup) findViewById(CleanerR.id.ad_root);
        this.callToAction = (TextView) findViewById(CleanerR.id.call_to_action);
        this.bannerCard = findViewById(CleanerR.id.ad_banner_cardview);
        this.adIcon = (AdIconView) findViewById(CleanerR.id.ads_icon);
        this.descView = (TextView) findViewById(CleanerR.id.desc);
        setBannerSize(bannerImage);
    }

    private void setBannerSize(View view) {
        int padding = DialogUtils.dp2px(context, 12.0F);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
        param.width = DialogUtils.getScreenWidth(context) - padding * 2;
        param.height = (int) (param.width / 1.91);
        view.setLayoutParams(param);
    }

    public void setViewThem(boolean night) {
        if (night) {
            this.titleView.setTextColor(context.getResources().getColor(CleanerR.color.night_main_text_color));
            this.callToAction.setTextColor(context.getResources().getColor(CleanerR.color.def_theme_subtitle_text_color));
            this.bannerImage.setAlpha(0.6f);
            this.adChoice.setAlpha(0.6f);
            this.adRoot.setBackgroundColor(context.getResources().getColor(CleanerR.color.night_ad_bg_color));
            this.adMark.setTextColor(context.getResources().getColor(CleanerR.color.night_main_text_color));
        } else {
            this.titleView.setTextColor(context.getResources().getColor(CleanerR.color.def_theme_main_text_color));
            this.callToAction.setTextColor(context.getResources().getColor(CleanerR.color.ad_action_down_text_color));
            this.bannerImage.setAlpha(1f);
            this.adChoice.setAlpha(1f);
            this.adRoot.setBackgroundColor(context.getResources().getColor(CleanerR.color.ad_background_color));
            this.adMark.setTextColor(context.getResources().getColor(CleanerR.color.def_theme_summary_text_color));
        }
    }

    public NativeAdData getNativeAd() {
        return this.nativeAd;
    }
}
