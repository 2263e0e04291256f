/*
 * Runs a three-page introductory pager with a dot indicator and a next/done button, then hands the
 * user to MainActivity. onCreate builds the pages once, attaches an adapter, and registers a page
 * listener that keeps currentPage, the button text and the dots in step with the pager. It also
 * clears the showGuide flag in AppConfig and writes it to preferences as soon as the screen opens,
 * not when the guide is finished. Skip, the last next press and Back each start MainActivity and
 * finish this activity.
 */
package defPackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.BaseActivity;
import unnamed.EventTracker;
import unnamed.GuidePageView;
import unnamed.GuidePagerAdapter;
import unnamed.ImageLoader;
import unnamed.PrefsWriter;
import unnamed.StringDecoder;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by both onPageScrolled and onPageSelected; it is only used as the suffix of analytics
     * labels, while navigation reads viewPager.getCurrentItem() instead.
     */
    int currentPage = 0;
    TextView nextButton;
    View dotFirst;
    View dotSecond;
    View dotThird;
    private ViewPager viewPager;
    private TextView skipButton;
    private GuidePagerAdapter adapter;
    private List<View> pageViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ImageLoader.init(this);
        viewPager = findViewById(R.id.vp_guide);
        nextButton = findViewById(R.id.tv_page);
        dotFirst = findViewById(R.id.view_guide0);
        dotSecond = findViewById(R.id.view_guide1);
        dotThird = findViewById(R.id.view_guide2);
        skipButton = findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        AppInitializer.init();

        // pageViews is null on a new instance, so the three pages are built once per activity; the
        // guard stops a second call from adding duplicate pages.
        if (pageViews == null || pageViews.size() == 0) {
            // preload pages, and add page hint text
            pageViews = new ArrayList<>();
            // The page count of three must match the three dot views and the position checks in
            // onPageSelected and onClick.
            for (int position = 0; position < 3; position++) {
                final GuidePageView guidePageView = new GuidePageView(this);

                if (position == 0) {
                    // Each title joins a decoded prefix to the page's localized string.
                    guidePageView.setTitle(StringDecoder.decode("") + getResources().getString(R.string.str_guide_page_1));
                    guidePageView.setImage(R.drawable.live);
                }
                if (position == 1) {
                    guidePageView.setTitle(StringDecoder.decode("") + getResources().getString(R.string.str_guide_page_2));
                    guidePageView.setImage(R.drawable.beny);
                }
                if (position == 2) {
                    guidePageView.setTitle(StringDecoder.decode("") + getResources().getString(R.string.str_guide_page_3));
                    guidePageView.setImage(R.drawable.money);
                }

                pageViews.add(guidePageView);
            }
        }

        // The adapter and page listener are created only once, so the listener is never registered
        // twice.
        if (adapter == null) {
            adapter = new GuidePagerAdapter(this, pageViews);
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // During a drag, position is the first visible page, so currentPage can change
                    // before a new page is selected, for example dropping to 0 while swiping back
                    // from page 1.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    // Pages 0 and 1 show the next text; any other position is treated as the last
                    // page, so position 2 shows the done text and highlights the third dot.
                    if (position == 0) {
                        nextButton.setText(R.string.str_guide_btn_next);
                        dotFirst.setBackgroundResource(R.drawable.shap_guide_hint);
                        dotSecond.setBackgroundResource(R.drawable.shap_guide_normal);
                        dotThird.setBackgroundResource(R.drawable.shap_guide_normal);
                    } else if (position == 1) {
                        nextButton.setText(R.string.str_guide_btn_next);
                        dotFirst.setBackgroundResource(R.drawable.shap_guide_normal);
                        dotSecond.setBackgroundResource(R.drawable.shap_guide_hint);
                        dotThird.setBackgroundResource(R.drawable.shap_guide_normal);
                    } else {
                        nextButton.setText(R.string.str_guide_btn_done);
                        dotFirst.setBackgroundResource(R.drawable.shap_guide_normal);
                        dotSecond.setBackgroundResource(R.drawable.shap_guide_normal);
                        dotThird.setBackgroundResource(R.drawable.shap_guide_hint);
                    }
                    // The label ends with the page number, so reaching the last page logs a value
                    // ending in 2.
                    EventTracker.trackGuidePage(StringDecoder.decode(""), StringDecoder.decode("") + currentPage);
                }
            });
        }

        AppConfig config = AppConfig.getInstance();
        // The flag is cleared in memory and saved straight away, so leaving the guide early still
        // stores it as false.
        config.showGuide = false;
        PrefsWriter.putBoolean(config.context, StringDecoder.decode(""), config.showGuide);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                // The page the user skipped from is logged before MainActivity starts.
                EventTracker.trackGuideClick(StringDecoder.decode(""), StringDecoder.decode("") + currentPage);

                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction(StringDecoder.decode(""));
                startActivity(intent);
                finish();
                break;

            case R.id.tv_page:
                // The button moves one page forward on pages 0 and 1; setCurrentItem then triggers
                // onPageSelected, which updates the dots and the button text. On the last page it
                // opens MainActivity instead.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(2);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.setAction(StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                }

                // Logged after the move or launch above, once for each press on the next button.
                EventTracker.trackGuideClick(StringDecoder.decode(""), StringDecoder.decode("") + currentPage);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the guide the same way skip does, but logs no click event.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(StringDecoder.decode(""));
        startActivity(intent);
        finish();
    }
}
