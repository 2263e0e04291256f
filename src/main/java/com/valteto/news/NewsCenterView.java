/*
 * Builds the news centre as a vertical layout: a bar with a horizontally scrolling row of channel
 * tabs plus refresh and channel-settings buttons, and below it a RecyclerView fed by NewsAdapter.
 * The constructor asks NewsLoader for the channel list; on an answer with channels the tabs are
 * rebuilt, the host's NewsRequestCallback is told, and a tab is selected, which colours the tabs
 * and loads that channel's news into the adapter. currentTab is the shared state behind every
 * channel lookup, and article and video clicks are forwarded to all registered NewsItemListeners
 * with the current channel id. The list's own scrolling can be switched off through its layout
 * manager.
 */
package com.valteto.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.app.R;
import com.valteto.news.request.bean.Catesbean;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsListBaseBean;
import com.valteto.news.request.bean.NewsVideoBean;
import com.valteto.news.request.bean.VideoCatesbean;
import com.valteto.widget.RecyclerViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import defPackage.VideoPlayActivity;
import unnamed.NewsAdapter;
import unnamed.NewsItem;
import unnamed.NewsItemListener;
import unnamed.NewsLoader;
import unnamed.UiChangeListener;

// The home page's news centre: a tab per news channel (loaded from the news server), the channel's
// news below, and buttons to refresh and to set the channels.
public class NewsCenterView extends LinearLayout implements NewsAdapter.OnItemClickListener {
    private final NewsLoader loader;
    private final LinearLayout tabs;
    private final RecyclerViewLinearLayoutManager layoutManager;
    private final NewsAdapter adapter;
    /**
     * Every listener here gets the refresh, channel-settings and item-click events, but the
     * adapter keeps only the most recently added one.
     */
    private final List<NewsItemListener> itemListeners = new ArrayList<>();
    private NewsRequestCallback requestCallback;
    private UiChangeListener uiChangeListener;
    /**
     * Empty until the first successful channel answer; methods that index it by a tab first check
     * that tab against its size.
     */
    private List<Catesbean> channels = new ArrayList<>();
    private List<VideoCatesbean> videoCates = new ArrayList<>();
    private int currentTab;
    /**
     * Set by languageChangeRefresh and cleared by every channel answer; on a failed answer its
     * value is copied into languageChangeFailed first.
     */
    private boolean languageChanging;
    private boolean languageChangeFailed;

    public interface NewsRequestCallback {
        void onLoadChannelSuccess();

        void onLoadChannelFailed();

        void onVideoChannelSuccess();

        void onTabChanged(int tab);
    }

    public NewsCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        // Width 0 with weight 1 gives the tab strip all the width the two buttons leave free.
        bar.addView(scroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button(R.string.news_refresh, new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (NewsItemListener listener : itemListeners) {
                    listener.refreshNews();
                }
            }
        }));
        bar.addView(button(R.string.news_channels, new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (NewsItemListener listener : itemListeners) {
                    listener.openChannelSettings();
                }
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(context);
        layoutManager = new RecyclerViewLinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new NewsAdapter(context);
        adapter.onItemClickListener = this;
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the height left below the bar.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        loader = new NewsLoader(context);
        // If the channel answer arrives before setNewsRequestCallback is called, the host is not
        // told of it; the null checks keep that case from failing.
        loadChannels();
    }

    private TextView button(int text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // 12 dp turned into pixels: at a density of 2.0 the padding is 24 px, with any fraction
        // cut off by the int cast.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    private void loadChannels() {
        loader.request(NewsLoader.CHANNELS_PATH, new NewsLoader.ResultCallback() {
            @Override
            public void onResult(NewsListBaseBean bean) {
                // A null answer, a missing channel list and an empty one all count as failure; the
                // earlier tabs and channels stay as they were.
                if (bean == null || bean.getCates() == null || bean.getCates().isEmpty()) {
                    // A failed reload started by a language change leaves languageChangeFailed
                    // true; any other failed load sets it false.
                    languageChangeFailed = languageChanging;
                    languageChanging = false;
                    if (requestCallback != null) {
                        requestCallback.onLoadChannelFailed();
                    }
                    return;
                }
                languageChanging = false;
                channels = bean.getCates();
                showTabs();
                if (requestCallback != null) {
                    requestCallback.onLoadChannelSuccess();
                }
                // Video categories are replaced only when the answer carries some; otherwise the
                // earlier list stays and onVideoChannelSuccess is not called.
                if (bean.getVideo_cates() != null && !bean.getVideo_cates().isEmpty()) {
                    videoCates = bean.getVideo_cates();
                    if (requestCallback != null) {
                        requestCallback.onVideoChannelSuccess();
                    }
                }
                // Keeps the selected tab across a reload when it still exists; for example, with
                // currentTab 5 and only 4 new channels, tab 0 is selected.
                selectTab(currentTab < channels.size() ? currentTab : 0);
            }
        });
    }

    private void showTabs() {
        tabs.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            // The index is copied into a final local so each tab's click listener keeps its own
            // value.
            final int tab = i;
            tabs.addView(button(0, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                    // bring the news centre to the top of the home page
                    if (uiChangeListener != null) {
                        uiChangeListener.scrollToLast();
                    }
                }
            }));
            ((TextView) tabs.getChildAt(i)).setText(channels.get(i).getName());
        }
    }

    /**
     * Also called for the tab already shown, which reloads its news. The tab must be below
     * channels.size(), or currentChannel throws.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == tab ? R.color.news_tab_selected : R.color.news_source_color));
        }
        // The loaded list replaces the adapter's whole data.
        loader.loadChannel(currentChannel(), new NewsLoader.Callback() {
            @Override
            public void onNewsLoaded(List<NewsItem> list) {
                adapter.setData(list);
            }
        });
        if (requestCallback != null) {
            requestCallback.onTabChanged(tab);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when channels is empty or currentTab is past its end.
     */
    private int currentChannel() {
        return channels.get(currentTab).getId();
    }

    public void setNewsRequestCallback(NewsRequestCallback callback) {
        this.requestCallback = callback;
    }

    public void addNewsOnClickListener(NewsItemListener listener) {
        itemListeners.add(listener);
        // The adapter has a single listener slot, so each call overwrites it and the last listener
        // added wins.
        adapter.itemListener = listener;
    }

    public List<VideoCatesbean> getVideoCateList() {
        return videoCates;
    }

    public void setIsNewsCenterMode(boolean newsCenterMode) {
        // Works through RecyclerViewLinearLayoutManager, whose canScrollVertically returns false
        // while scrolling is off.
        setScrollable(newsCenterMode);
    }

    public boolean isLanguageChangeFailed() {
        return languageChangeFailed;
    }

    // Loads the channels again after the app's language changed.
    public void languageChangeRefresh() {
        languageChanging = true;
        // Cleared at the start so isLanguageChangeFailed reports only the outcome of this reload.
        languageChangeFailed = false;
        loadChannels();
    }

    public void setUIChangeListener(UiChangeListener uiChangeListener) {
        this.uiChangeListener = uiChangeListener;
    }

    public void refreshCurrentFragmentNews() {
        // Reloads the current tab's news; does nothing until channels have been loaded.
        if (currentTab < channels.size()) {
            selectTab(currentTab);
        }
    }

    public void JumpToTab(int tab) {
        // Tabs out of range, including any tab before channels arrive, are ignored.
        if (tab >= 0 && tab < channels.size()) {
            selectTab(tab);
        }
    }

    public void setScrollable(boolean scrollable) {
        layoutManager.setScrollEnabled(scrollable);
    }

    @Override
    public void onArticleClick(ListBean listBean) {
        for (NewsItemListener listener : itemListeners) {
            listener.onNewsRequestResult(listBean, currentChannel());
        }
    }

    @Override
    public void onVideoClick(NewsVideoBean newsVideoBean, int position, boolean isVideo) {
        for (NewsItemListener listener : itemListeners) {
            // Passes 0 for a video and 1 for anything else.
            listener.onVideoRequestResult(newsVideoBean, currentChannel(), isVideo ? 0 : 1);
        }
        // Only videos open the player; other items are just reported to the listeners. The static
        // autoStart flag is set before the player is started.
        if (isVideo) {
            VideoPlayActivity.autoStart = true;
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            // The bean travels as a Parcelable under its class name as the key, written as one
            // JSON string.
            intent.putExtra(NewsVideoBean.class.getName(), newsVideoBean);
            getContext().startActivity(intent);
        }
    }
}
