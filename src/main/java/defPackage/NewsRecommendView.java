/*
 * Shows a titled, horizontally scrolling row of recommended news and video items, with a "more"
 * button. bind stores the activity, fills the title bar from the ListBean and parses the bean's
 * sub_list JSON into NewsItems for the inner RecommendAdapter. The public theme flags are read
 * each time the title or a cell is bound, so they must be set before bind to take effect. Clicks
 * leave through three hooks: callback for the more button, adapter.listener for items, and a
 * NewsAdapterCallback for shown and clicked reports. readIds remembers clicked items so that their
 * titles render as read.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.news.request.bean.Author;
import com.valteto.news.request.bean.Catesbean;
import com.valteto.news.request.bean.ImagesBean;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsListBaseBean;
import com.valteto.news.request.bean.NewsVideoBean;
import com.valteto.news.request.bean.PictureInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.NewsAdapterCallback;
import unnamed.NewsClickListener;
import unnamed.NewsImageLoader;
import unnamed.NewsItem;
import unnamed.NewsItemConverter;
import unnamed.NewsJsonParser;
import unnamed.NewsStatsHelper;
import unnamed.NewsThemeHelper;
import unnamed.StringDecoder;
import unnamed.TimeFormatter;

public class NewsRecommendView extends FrameLayout {

    /**
     * Channel number from the bound model. It is handed to callback and logged when the more
     * button is clicked.
     */
    private int jumpChannel;
    private ImageView titleIcon;
    private TextView titleText;
    private ImageView moreIcon;
    /**
     * These theme flags are only read during binding, so after changing one the view needs a
     * rebind to show the change.
     */
    public boolean nightMode = false;
    private RecyclerView recyclerView;
    public RecommendAdapter adapter;
    private Activity activity;
    /**
     * This is only the adapter's initial list. bind swaps new lists into adapter.items, so later
     * content never lands here.
     */
    private List<NewsItem> items = new ArrayList<>();
    public boolean isBrightTheme = false;
    public boolean isCompact;
    public boolean isLightTheme;
    private Catesbean category;
    public View dividerBottom;
    private Context context;

    public int index;
    private NewsAdapterCallback adapterListener;
    /**
     * Resource ids of clicked items, stored as strings. Each click appends one, so repeats are
     * kept. Every cell bind checks this list to mark its item read.
     */
    private List<String> readIds = new ArrayList<>();
    public static final String eventKey = StringDecoder.decode("");

    /**
     * Must be set before the more button is clicked, because its handler calls it without a null
     * check.
     */
    public NewsClickListener callback;

    public NewsRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.news_recommend_layout,
                this);
        moreIcon = (ImageView) findViewById(R.id.more);
        titleIcon = (ImageView) findViewById(R.id.title_iv);
        titleText = (TextView) findViewById(R.id.title_tv);
        dividerBottom = findViewById(R.id.divider_bottom);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Turned off so the row does not join the nested scrolling of an enclosing scroll
        // container.
        recyclerView.setNestedScrollingEnabled(false);

        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                callback.onMoreClick(jumpChannel);
                // The channel number becomes the logged position; for example, channel 5 is sent
                // as the string 5.
                sendClickEvent("" + jumpChannel);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with the empty items list; bind supplies real content later.
        adapter = new RecommendAdapter(this.getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    public final void bind(Activity activity, ListBean model) {
        // Stored first, because setTitleInfo reads colors through activity and would fail if it
        // were still null.
        this.activity = activity;
        setTitleInfo(model);

        String subList = model.getSub_list();
        List<NewsListBaseBean> sub_list = new ArrayList<>();
        // The adapter is emptied and refreshed before parsing. A null sub_list, or one that parses
        // to nothing, therefore leaves the row empty instead of showing the previous model's
        // items.
        adapter.items = new ArrayList<>();
        adapter.notifyDataSetChanged();
        if(subList != null) {
            // Fills sub_list from the JSON string. Each resulting bean is then handed to
            // NewsItemConverter.addItems, which appends its items to res.
            NewsJsonParser.parseList(subList, sub_list);
            List<NewsItem> res = new ArrayList<>();
            if(sub_list.size() > 0) {
                for(int i = 0; i < sub_list.size(); ++i) {
                    NewsListBaseBean baseBean = sub_list.get(i);
                    NewsItemConverter.addItems(baseBean, res);
                }

                // A new list is swapped in and the whole adapter is refreshed, instead of updating
                // item by item.
                adapter.items = res;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The title icon falls back to the default small icon. The more icon's tint is chosen in
     * order: night mode comes first, then the main text color when neither the bright nor the
     * light theme is set, and otherwise the background color. For example, nightMode true with
     * isBrightTheme true still uses the night text color.
     */
    public void setTitleInfo(ListBean model) {
        this.jumpChannel = model.getJump_channel();
        String icon = model.getIcon_url();
        NewsImageLoader.loadIcon(context, icon, R.drawable.home_news_ui_default_small_icon,
                titleIcon);
        titleText.setText(model.getTitle());

        // The last argument is the same slot that item titles fill with their read state, and here
        // it is false.
        NewsThemeHelper.applyTitleColor(context, titleText, isBrightTheme,isLightTheme, nightMode,false);
        if (nightMode) {
            moreIcon.setColorFilter(activity.getResources().getColor(R.color.night_main_text_color),
                    PorterDuff.Mode.MULTIPLY);
        } else if (!isBrightTheme && !isLightTheme) {
            moreIcon.setColorFilter(activity.getResources().getColor(R.color.def_theme_main_text_color),
                    PorterDuff.Mode.MULTIPLY);
        } else {
            moreIcon.setColorFilter(activity.getResources().getColor(R.color.def_theme_bg_color),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setCatesBean(Catesbean bean) {
        category = bean;
    }

    public void setAdapterContext(NewsAdapterCallback adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Returns -1 when no category was set, and that value is passed along with item clicks.
     */
    private int getCatesId() {
        return category == null ? -1 : category.getId();
    }

    /**
     * Static, so it can be called without an instance. It puts two string entries into the bundle,
     * the second holding pos, logs the bundle under a fixed event id and then fires the stats
     * helper.
     */
    public static void sendClickEvent(String pos) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        bundle.putString(StringDecoder.decode(""), pos);
        AnalyticsLogger.getInstance().logEvent(84036981, bundle);
        NewsStatsHelper.onEvent();
    }

    // Loads the first picture of the news or video item into the given view.
    private void loadCoverImage(NewsItem data, ImageView image) {
        // News wins when an item carries both. Only the first image or photo is used. Any
        // exception is printed and swallowed, so one bad item cannot break the binding of the row.
        try {
            if (data.news != null) {
                ListBean news = data.news;
                if (news.getImages() != null && news.getImages().size() > 0) {
                    NewsImageLoader.loadImage(
                            activity,
                            ((ImagesBean) news.getImages().get(0)).getUrl(),
                            image);
                }
            } else if (data.video != null) {
                NewsVideoBean video = data.video;
                if (video.getPhotos() != null && video.getPhotos().size() > 0) {
                    NewsImageLoader.loadImage(
                            activity,
                            ((PictureInfo) video.getPhotos().get(0)).getOrigin_url(),
                            image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so the cells can read the outer view's theme flags, readIds, adapterListener
     * and activity directly. bind replaces items as a whole. listener receives item clicks and may
     * be null.
     */
    public final class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        Context context;
        List<NewsItem> items;
        public NewsClickListener listener;

        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        public final static int ITEM_TYPE_NEWS = 1;
        public final static int ITEM_TYPE_VIDEO = 2;

        public RecommendAdapter(Context context, List<NewsItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemViewType(int position) {
            NewsItem data = items.get(position);
            if (data != null && data.news != null) {
                return ITEM_TYPE_NEWS;
            } else if (data != null && data.video != null) {
                return ITEM_TYPE_VIDEO;
            } else {
                return ITEM_TYPE_NEWS;
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ty) {
            // Unknown types also get a news cell, matching the fallback in getItemViewType.
            switch (ty) {
                case ITEM_TYPE_VIDEO:
                    return new VideoViewHolder(inflater.inflate(R.layout.news_recommend_item_view_video, viewGroup, false));
                case ITEM_TYPE_NEWS:
                    return new NewsViewHolder(inflater.inflate(R.layout.news_recommend_item_view_news, viewGroup, false));
                default:
                    return new NewsViewHolder(inflater.inflate(R.layout.news_recommend_item_view_news, viewGroup, false));
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final NewsItem data = items.get(position);
            if (holder instanceof NewsViewHolder) {
                // The shown report fires for every news-type cell, before bindListNewsData checks
                // for a news payload. Video cells report only after their own null check.
                if (adapterListener != null) {
                    adapterListener.onNewsShown(data);
                }
                bindListNewsData((NewsViewHolder) holder, data, position);
            } else if (holder instanceof VideoViewHolder) {
                bindListVideoData((VideoViewHolder) holder, data, position);
            }
        }

        private void bindListNewsData(final NewsViewHolder holder,
                                      final NewsItem data, int position) {
            final ListBean model = data.news;
            if (model == null || holder == null)
                return;
            holder.title.setText(model.getTitle());
            holder.sourceText.setText(model.getSource());
            loadCoverImage(data, holder.image);

            NewsThemeHelper.applySourceColor(context, holder.sourceText, isBrightTheme, isLightTheme, nightMode);
            NewsThemeHelper.applyContentBackground(holder.contentLayout, nightMode, isCompact, isBrightTheme, isLightTheme);
            NewsThemeHelper.applyImageNight(holder.image, nightMode);
            // The handler captures model and data for this binding, and each rebind installs a new
            // one on the recycled root.
            holder.root.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        // onNewsClicked is reported only when listener is set, because it sits
                        // inside that check.
                        listener.onNewsClick(model, getCatesId());
                        if (adapterListener != null) {
                            adapterListener.onNewsClicked(data);
                        }
                    }
                    // The rebind scheduled here runs after the id below has been added, so the
                    // cell redraws its title in the read color.
                    notifyItemChanged(holder.getAdapterPosition());
                    readIds.add("" + model.getResource_id());
                }
            });
            //判断是否是最后一个item
            if (items != null && position == items.size() - 1) {
                holder.emptyView.setVisibility(VISIBLE);
                NewsThemeHelper.applyEmptyViewTheme(holder.emptyView, nightMode, isCompact, isBrightTheme, isLightTheme);
            } else {
                holder.emptyView.setVisibility(GONE);
            }
            // Marks the item read if its resource id was ever clicked. The flag is only ever set
            // here, never cleared.
            for (String id : readIds) {
                if (id != null && id.equals("" + model.getResource_id())) {
                    data.isRead = true;
                }
            }
            NewsThemeHelper.applyTitleColor(context, holder.title, isBrightTheme, isLightTheme, nightMode, data.isRead);
        }

        /**
         * Reports the video as shown, with its position, then fills in the title, source, duration
         * and author before theming the cell.
         */
        private void bindListVideoData(final VideoViewHolder holder, final NewsItem data, int position) {
            final NewsVideoBean model = data.video;
            if (model == null || holder == null) {
                return;
            }
            if (adapterListener != null) {
                adapterListener.onVideoShown(model, position);
            }
            holder.title.setText(model.getArticle_title());
            holder.sourceText.setText(model.getSource());
            // Only non-negative durations are formatted into the duration label.
            if (model.getDuration() >= 0) {
                holder.durationText.setText(TimeFormatter.formatDuration(model.getDuration()));
            }

            // Runs after the source text is set, so a non-empty author name replaces the source.
            setAuthor(holder.authorIcon, holder.sourceText, data.video.getAuthor());
            loadCoverImage(data, holder.image);
            NewsThemeHelper.applySourceColor(context, holder.sourceText, isBrightTheme, isLightTheme, nightMode);
            NewsThemeHelper.applyContentBackground(holder.contentLayout, nightMode, isCompact, isBrightTheme, isLightTheme);
            NewsThemeHelper.applyImageNight(holder.image, nightMode);
            holder.root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items of type 20000 go to listener with the category id and flag 1. All
                    // other types open the built-in player directly.
                    if (model.getType() == 20000) {
                        if (listener != null) {
                            listener.onVideoClick(data.video, getCatesId(), 1);
                        }
                    } else {
                        playVideo(model);
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                    readIds.add("" + model.getResource_id());
                    // Unlike news clicks, this report does not depend on listener being set.
                    if (adapterListener != null) {
                        adapterListener.onVideoClicked(model, holder.getAdapterPosition());
                    }
                }
            });
            //判断是否是最后一个item
            if (items != null && position == items.size() - 1) {
                holder.emptyView.setVisibility(VISIBLE);
                NewsThemeHelper.applyEmptyViewTheme(holder.emptyView, nightMode, isCompact, isBrightTheme, isLightTheme);

            } else {
                holder.emptyView.setVisibility(GONE);
            }
            for (String id : readIds) {
                if (id != null && id.equals("" + model.getResource_id())) {
                    data.isRead = true;
                }
            }
            NewsThemeHelper.applyTitleColor(context, holder.title, isBrightTheme, isLightTheme, nightMode, data.isRead);
        }

        /**
         * Skipped when bind has not yet supplied an activity. The static autoStart flag is cleared
         * before launch, and the video bean travels in the intent keyed by its class name.
         */
        private void playVideo(NewsVideoBean data) {
            if (outerView().activity != null) {
                VideoPlayActivity.autoStart = false;
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra(NewsVideoBean.class.getName(), data);
                outerView().activity.startActivity(intent);
            }
        }

        /**
         * Returns early when there is no author. A non-empty name overwrites the label. The avatar
         * is shown and loaded only when its URL is non-empty, and hidden otherwise.
         */
        private void setAuthor(ImageView head, TextView name, Author author) {
            if (author == null || name == null) {
                return;
            }
            String nameS = author.getName();
            String iconUrl = author.getIcon();
            if (!TextUtils.isEmpty(nameS)) {
                name.setText(author.getName());
            }

            if (head != null && !TextUtils.isEmpty(iconUrl)) {
                head.setVisibility(VISIBLE);
                NewsImageLoader.loadIcon(context, iconUrl, R.drawable.home_news_ui_default_small_icon, head);
            } else {
                head.setVisibility(GONE);
            }
        }
        /**
         * Caches the news cell's views. contentLayout and emptyView are themed by the adapter
         * during binding.
         */
        public final class NewsViewHolder extends RecyclerView.ViewHolder {
            LinearLayout root;
            LinearLayout contentLayout;
            ImageView image;
            TextView title;
            TextView sourceText;
            TextView emptyView;

            public NewsViewHolder(final View item) {
                super(item);
                root = (LinearLayout) item.findViewById(R.id.root);
                contentLayout = (LinearLayout) item.findViewById(R.id.ll_content);
                image = (ImageView) item.findViewById(R.id.img);
                title = (TextView) item.findViewById(R.id.title);
                sourceText = (TextView) item.findViewById(R.id.source_form);
                emptyView = (TextView) item.findViewById(R.id.view_empty);
            }
        }

        /**
         * Same as the news holder, plus the author avatar and the duration label.
         */
        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            LinearLayout root;
            LinearLayout contentLayout;
            ImageView image;
            ImageView authorIcon;
            TextView title;
            TextView sourceText;
            TextView durationText;
            TextView emptyView;

            public VideoViewHolder(final View item) {
                super(item);
                root = (LinearLayout) item.findViewById(R.id.root);
                contentLayout = (LinearLayout) item.findViewById(R.id.ll_content);
                image = (ImageView) item.findViewById(R.id.img);
                authorIcon = (ImageView) item.findViewById(R.id.img_user);
                title = (TextView) item.findViewById(R.id.title);
                sourceText = (TextView) item.findViewById(R.id.source_form);
                durationText = (TextView) item.findViewById(R.id.video_duration_tv);
                emptyView = (TextView) item.findViewById(R.id.view_empty);
            }
        }

        /**
         * An explicit handle on the enclosing view, used by playVideo to reach activity.
         */
        final NewsRecommendView outerView() {
            return NewsRecommendView.this;
        }
    }
}
