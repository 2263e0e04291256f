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
        this.horizontalPadding = ((float) DialogUtils.dpToPx(this.context, 12.0f)) * 2.0f;
        LayoutInflater.from(this.context).inflate(R.layout.layout_search_bar, this);
        this.insideSearchBar = (LinearLayout) findViewById(R.id.home_search_bar);
        this.insideSearchBar.setOnClickListener(this);
        this.searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        this.voiceButton = (ImageView) findViewById(R.id.iv_voice);
        this.engineIcon = (ImageView) findViewById(R.id.iv_engine_icon);
        this.hotWordText = (TextView) findViewById(R.id.tv_hot_word);
        setSearchEngine(null);
        this.hotWordsPadding = getResources().getDimensionPixelSize(R.dimen.search_bar_hot_words_padding_left);
        VoiceSearchManager voiceSearchManager = VoiceSearchManager.getInstance();
        voiceSearchManager.listener = this;
    }

    public void setSearchEngine(DMSEInfo dMSEInfo) {
        if (dMSEInfo == null) {
            SearchEngineRegistry.getEngineList(this.context).listener = new SearchEngineList.SearchEngineListener() {
                public final void onEngineSelected(DMSEInfo info) {
                    SearchBarView.this.setSearchEngine(info);
                }
            };
            Context context = this.context;
            List engines = SearchEngineRegistry.getEngineList(this.context).getEngines();
            if (!(engines == null || engines.size() <= 0)) {
                String selectedEngineName = SearchEngineUtils.getSelectedEngineName(context);
                Iterator it = engines.iterator();
                while (it.hasNext()) {
                    DMSEInfo dMSEInfo2 = (DMSEInfo) it.next();
                    if (SearchEngineUtils.isSameEngine(selectedEngineName, dMSEInfo2.b)) {
                        dMSEInfo = dMSEInfo2;
                        break;
                    }
                }
                if (dMSEInfo == null) {
                    dMSEInfo = (DMSEInfo) engines.get(0);
                }
            }
        }
        if (dMSEInfo != null) {
            try {
                ImageUtils.loadImage(getContext(), dMSEInfo.d, this.engineIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SearchEngineStore.getInstance(this.context).setCurrentEngine(dMSEInfo.b);
                boolean isAutoSwitch = SearchEngineStore.getInstance(this.context).isAutoSwitch();
                if (isAutoSwitch) {
                    SearchEngineStore.getInstance(this.context).setAutoSwitch(isAutoSwitch, dMSEInfo.b);
                }
            } catch (Exception e2) {
            }
        }
    }

    public void setVoiceSupport(boolean z) {
        if (z) {
            this.voiceButton.setVisibility(0);
            this.voiceButton.setOnClickListener(this);
            this.searchIcon.setOnClickListener(this);
            return;
        }
        this.voiceButton.setVisibility(8);
        this.searchIcon.setOnClickListener(this);
    }

    public void setController(NewsController layoutController) {
        this.controller = layoutController;
    }

    public final void setSearchBarWidth(int i) {
        this.searchBarWidth = (int) (((float) i) - this.horizontalPadding);
        LayoutParams layoutParams = (LayoutParams) this.insideSearchBar.getLayoutParams();
        layoutParams.width = this.searchBarWidth;
        this.insideSearchBar.setLayoutParams(layoutParams);
    }

    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.home_search_bar:
                case R.id.iv_search_icon:
                    setOnHomeSearchBarClick("");
                    return;
                case R.id.iv_voice:
                    SearchEngineUtils.startVoiceSearch((Activity) this.context);
                    EventTracker.track(StringDecoder.decode(""));
                    return;
                default:
                    return;
            }
        }
    }

    public void setOnHomeSearchBarClick(String str) {
        EventTracker.track(StringDecoder.decode(""));
        HomeDisplayState.mode = 2;
        if (ModeUtils.isHomeMode()) {
            if (this.controller != null) {
                this.controller.openSearch(str, true, false, StringDecoder.decode(""));
            }
        } else if (this.controller != null) {
            this.controller.openSearch(str, true, false, StringDecoder.decode(""));
        }
    }

    public LinearLayout getInsideSearchBar() {
        return this.insideSearchBar;
    }

    public void setIncognitoMode(boolean z) {
        if (z) {
            this.searchIcon.setImageResource(R.drawable.drawable_incognito_search);
        } else {
            this.searchIcon.setImageResource(R.drawable.drawable_default_search);
        }
    }

    private int getHotWordsRefreshTime() {
        int i = HotWordConfig.getInstance().interval;
        if (i > 5) {
            return i;
        }
        return 5;
    }

    public final void onHotWordChanged(String str) {
        if (!(str == null || "".equals(str))) {
            if (!TextUtils.isEmpty(str) && this.controller != null) {
                HomeDisplayState homeDisplayState = this.controller.getLayoutConfig().displayState;
                boolean z = homeDisplayState != null ? homeDisplayState.isVisible() : false;
                if (ChannelChecks.findChannel(str) == null) {
                    if (!z) {
                        HotWordPrefs.saveHotWord(str, false);
                    }
                } else if (!z) {
                    HotWordPrefs.saveHotWord(str, true);
                }
            }
            SearchStateTracker instance = SearchStateTracker.getInstance();
            if (HotWordPrefs.isHotWordEnabled()) {
                instance.reset();
            } else {
                instance.hotWord = str;
                instance.source = SearchStateTracker.SOURCE_DEFAULT;
                instance.type = SearchStateTracker.TYPE_DEFAULT;
                instance.action = SearchStateTracker.ACTION_DEFAULT;
            }
            if (this.controller != null) {
                this.controller.updateHotWord(str);
            }
        }
    }
}
