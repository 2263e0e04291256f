/*
 * Builds the home search bar and keeps its engine icon in step with the chosen search engine. With
 * no engine given, it registers for later selections and picks the stored engine from the
 * registry's list, falling back to the first entry. Clicks on the bar or the search icon open
 * search through the controller, and the voice button starts voice search. The constructor makes
 * this view the shared VoiceSearchManager's listener. Hot words passed to onHotWordChanged are
 * saved, recorded in SearchStateTracker and handed to the controller.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import org.bean.DMSEInfo;

import unnamed.ChannelChecks;
import unnamed.DialogUtils;
import unnamed.EventTracker;
import unnamed.HomeDisplayState;
import unnamed.HotWordConfig;
import unnamed.HotWordPrefs;
import unnamed.ImageUtils;
import unnamed.ModeUtils;
import unnamed.NewsController;
import unnamed.SearchEngineList;
import unnamed.SearchEngineRegistry;
import unnamed.SearchEngineStore;
import unnamed.SearchEngineUtils;
import unnamed.SearchStateTracker;
import unnamed.StringDecoder;
import unnamed.VoiceSearchManager;

public class SearchBarView extends FrameLayout implements View.OnClickListener, VoiceSearchManager.VoiceSearchListener {
    private static final String TAG = StringDecoder.decode("");
    private NewsController controller;
    private Context context;
    private TextView hotWordText;
    private ImageView engineIcon;
    private LinearLayout insideSearchBar;
    private int hotWordsPadding;
    private float horizontalPadding;
    private int mode = 1;
    private int searchBarWidth;
    private ImageView searchIcon;
    private ImageView voiceButton;


    public SearchBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // The padding is 12 dp per side, subtracted from the width in setSearchBarWidth.
        this.horizontalPadding = ((float) DialogUtils.dpToPx(this.context, 12.0f)) * 2.0f;
        LayoutInflater.from(this.context).inflate(R.layout.layout_search_bar, this);
        this.insideSearchBar = (LinearLayout) findViewById(R.id.home_search_bar);
        this.insideSearchBar.setOnClickListener(this);
        this.searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        this.voiceButton = (ImageView) findViewById(R.id.iv_voice);
        this.engineIcon = (ImageView) findViewById(R.id.iv_engine_icon);
        this.hotWordText = (TextView) findViewById(R.id.tv_hot_word);
        // Must follow the engineIcon lookup, because loading the engine's icon needs its target
        // view.
        setSearchEngine(null);
        this.hotWordsPadding = getResources().getDimensionPixelSize(R.dimen.search_bar_hot_words_padding_left);
        VoiceSearchManager voiceSearchManager = VoiceSearchManager.getInstance();
        // One shared listener field, so the most recently built bar receives the manager's
        // callbacks.
        voiceSearchManager.listener = this;
    }

    public void setSearchEngine(DMSEInfo engine) {
        if (engine == null) {
            // A later selection calls this method again with a non-null engine, which skips this
            // lookup.
            SearchEngineRegistry.getEngineList(this.context).listener = new SearchEngineList.SearchEngineListener() {
                public final void onEngineSelected(DMSEInfo info) {
                    SearchBarView.this.setSearchEngine(info);
                }
            };
            Context context = this.context;
            List engines = SearchEngineRegistry.getEngineList(this.context).getEngines();
            // With a null or empty list, engine stays null and the icon and store steps below are
            // skipped.
            if (!(engines == null || engines.size() <= 0)) {
                String selectedEngineName = SearchEngineUtils.getSelectedEngineName(context);
                Iterator it = engines.iterator();
                while (it.hasNext()) {
                    DMSEInfo each = (DMSEInfo) it.next();
                    if (SearchEngineUtils.isSameEngine(selectedEngineName, each.name)) {
                        engine = each;
                        break;
                    }
                }
                if (engine == null) {
                    // Falls back to the first engine when no entry matches the stored name.
                    engine = (DMSEInfo) engines.get(0);
                }
            }
        }
        if (engine != null) {
            // An icon load failure is printed and does not stop the store update; errors from the
            // store are dropped.
            try {
                ImageUtils.loadImage(getContext(), engine.iconUrl, this.engineIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SearchEngineStore.getInstance(this.context).setCurrentEngine(engine.name);
                boolean isAutoSwitch = SearchEngineStore.getInstance(this.context).isAutoSwitch();
                // Called only when auto-switch is on, passing true together with the new engine's
                // name.
                if (isAutoSwitch) {
                    SearchEngineStore.getInstance(this.context).setAutoSwitch(isAutoSwitch, engine.name);
                }
            } catch (Exception e2) {
            }
        }
    }

    public void setVoiceSupport(boolean supported) {
        // The search icon gets the click listener in both branches; the voice button gets one only
        // when voice search is supported.
        if (supported) {
            this.voiceButton.setVisibility(View.VISIBLE);
            this.voiceButton.setOnClickListener(this);
            this.searchIcon.setOnClickListener(this);
            return;
        }
        this.voiceButton.setVisibility(View.GONE);
        this.searchIcon.setOnClickListener(this);
    }

    public void setController(NewsController layoutController) {
        this.controller = layoutController;
    }

    public final void setSearchBarWidth(int width) {
        // For example, at 3 px per dp the padding is 72, so a width of 1080 gives 1008.
        this.searchBarWidth = (int) (((float) width) - this.horizontalPadding);
        // The unqualified type is FrameLayout.LayoutParams, so the cast needs the bar to have
        // FrameLayout params, or it throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) this.insideSearchBar.getLayoutParams();
        layoutParams.width = this.searchBarWidth;
        this.insideSearchBar.setLayoutParams(layoutParams);
    }

    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.home_search_bar:
                case R.id.iv_search_icon:
                    // The bar and the search icon take the same path, with an empty query.
                    setOnHomeSearchBarClick("");
                    return;
                case R.id.iv_voice:
                    // Casting the context to Activity requires that this view was created with an
                    // Activity context.
                    SearchEngineUtils.startVoiceSearch((Activity) this.context);
                    EventTracker.track(StringDecoder.decode(""));
                    return;
                default:
                    return;
            }
        }
    }

    public void setOnHomeSearchBarClick(String query) {
        EventTracker.track(StringDecoder.decode(""));
        // The mode is set to 2 before any search opens. Both branches below make the same
        // openSearch call, so the outcome depends only on whether a controller is set.
        HomeDisplayState.mode = 2;
        if (ModeUtils.isHomeMode()) {
            if (this.controller != null) {
                this.controller.openSearch(query, true, false, StringDecoder.decode(""));
            }
        } else if (this.controller != null) {
            this.controller.openSearch(query, true, false, StringDecoder.decode(""));
        }
    }

    public LinearLayout getInsideSearchBar() {
        return this.insideSearchBar;
    }

    public void setIncognitoMode(boolean incognito) {
        if (incognito) {
            this.searchIcon.setImageResource(R.drawable.drawable_incognito_search);
        } else {
            this.searchIcon.setImageResource(R.drawable.drawable_default_search);
        }
    }

    private int getHotWordsRefreshTime() {
        int interval = HotWordConfig.getInstance().interval;
        // The configured interval with a floor of 5: 3 gives 5, and 12 gives 12.
        if (interval > 5) {
            return interval;
        }
        return 5;
    }

    public final void onHotWordChanged(String hotWord) {
        if (!(hotWord == null || "".equals(hotWord))) {
            if (!TextUtils.isEmpty(hotWord) && this.controller != null) {
                // getLayoutConfig() is dereferenced without a check, so a controller here must
                // return a non-null config.
                HomeDisplayState homeDisplayState = this.controller.getLayoutConfig().displayState;
                boolean homeVisible = homeDisplayState != null ? homeDisplayState.isVisible() : false;
                // The word is saved only when the display state is missing or not visible. The
                // flag is true when ChannelChecks finds a channel for the word.
                if (ChannelChecks.findChannel(hotWord) == null) {
                    if (!homeVisible) {
                        HotWordPrefs.saveHotWord(hotWord, false);
                    }
                } else if (!homeVisible) {
                    HotWordPrefs.saveHotWord(hotWord, true);
                }
            }
            SearchStateTracker instance = SearchStateTracker.getInstance();
            // When hot words are enabled the tracker is reset; otherwise it records this word with
            // the default source, type and action.
            if (HotWordPrefs.isHotWordEnabled()) {
                instance.reset();
            } else {
                instance.hotWord = hotWord;
                instance.source = SearchStateTracker.SOURCE_DEFAULT;
                instance.type = SearchStateTracker.TYPE_DEFAULT;
                instance.action = SearchStateTracker.ACTION_DEFAULT;
            }
            if (this.controller != null) {
                this.controller.updateHotWord(hotWord);
            }
        }
    }
}
