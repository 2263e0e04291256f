/*
 * Adapts a list of NewsItem rows to a RecyclerView with three kinds of rows. Video and plain
 * article rows share one inflated holder. A recommended row is a NewsRecommendView built in code,
 * with this adapter set as its callback and as the listener of its inner adapter. Clicks inside a
 * recommended row come back through the NewsClickListener methods, and this adapter forwards them
 * to onItemClickListener or itemListener. Show and click events of recommended rows go to
 * StatsLogger through the NewsAdapterCallback methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.app.R;
import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

import java.util.ArrayList;
import java.util.List;

import defPackage.NewsRecommendView;

// Shows news items: articles, videos, and recommended rows (articles whose sub_list holds items).
public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements NewsClickListener, NewsAdapterCallback {
    /**
     * View types. TYPE_NEWS and TYPE_VIDEO both use ItemHolder; only TYPE_RECOMMEND gets a
     * different view.
     */
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_RECOMMEND = 3;
    // a video of this type opens in the detail screen, not in the player
    private static final int TYPE_VIDEO_DETAIL = 20000;

    /**
     * May be null; every click path checks it before use, so clicks are dropped until it is set.
     */
    public OnItemClickListener onItemClickListener;
    // the news centre, which a recommended row's "more" takes to another channel
    public NewsItemListener itemListener;
    private final Context context;
    private List<NewsItem> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onArticleClick(ListBean listBean);

        void onVideoClick(NewsVideoBean newsVideoBean, int position, boolean isVideo);
    }

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void setData(List<NewsItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * A video takes precedence over everything else. For a row without a video, item.news must not
     * be null. The row is a recommended row when its sub_list is non-null, even if that list is
     * empty.
     */
    @Override
    public int getItemViewType(int position) {
        NewsItem item = items.get(position);
        if (item.video != null) {
            return TYPE_VIDEO;
        }
        return item.news.getSub_list() != null ? TYPE_RECOMMEND : TYPE_NEWS;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The recommended row gets full-width layout params in code because it is not inflated
        // against the parent.
        if (viewType == TYPE_RECOMMEND) {
            NewsRecommendView view = new NewsRecommendView(context, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.callback = this;
            view.adapter.listener = this;
            view.setAdapterContext(this);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // The same layout serves both videos and articles; onBindViewHolder fills it differently
        // for each.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsItem item = items.get(position);
        // The holder's view class, not the view type, picks the branch. The adapter's context must
        // be an Activity for this cast to succeed.
        if (holder.itemView instanceof NewsRecommendView) {
            ((NewsRecommendView) holder.itemView).bind((Activity) context, item.news);
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        if (item.video != null) {
            final NewsVideoBean video = item.video;
            itemHolder.title.setText(video.getArticle_title());
            itemHolder.source.setText(video.getSource());
            // Holders are recycled between videos and articles, so every bind sets the duration's
            // visibility: visible here, GONE in the article branch.
            itemHolder.duration.setVisibility(View.VISIBLE);
            itemHolder.duration.setText(TimeFormatter.formatDuration(video.getDuration()));
            // The first photo's origin_url is used, or null when there are no photos. A null URL
            // leaves the image cleared and starts no load.
            NewsImageLoader.loadImage(context, video.getPhotos() != null && video.getPhotos().size() > 0
                    ? video.getPhotos().get(0).getOrigin_url() : null, itemHolder.image);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // isVideo is false only for a video of type 20000, which opens the detail
                        // screen; any other type gives true.
                        onItemClickListener.onVideoClick(video, position, video.getType() != TYPE_VIDEO_DETAIL);
                    }
                }
            });
        } else {
            final ListBean news = item.news;
            itemHolder.title.setText(news.getTitle());
            itemHolder.source.setText(news.getSource());
            itemHolder.duration.setVisibility(View.GONE);
            NewsImageLoader.loadImage(context, news.getImages() != null && news.getImages().size() > 0
                    ? news.getImages().get(0).getUrl() : null, itemHolder.image);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onArticleClick(news);
                    }
                }
            });
        }
    }

    @Override
    public void onMoreClick(int jumpChannel) {
        if (itemListener != null) {
            itemListener.jumpToTab(jumpChannel);
        }
    }

    @Override
    public void onNewsClick(ListBean news, int catesId) {
        if (onItemClickListener != null) {
            onItemClickListener.onArticleClick(news);
        }
    }

    @Override
    public void onVideoClick(NewsVideoBean video, int catesId, int openDetail) {
        if (onItemClickListener != null) {
            onItemClickListener.onVideoClick(video, catesId, openDetail != 1);
        }
    }

    @Override
    public void onNewsShown(NewsItem item) {
        StatsLogger.log("news_recommend", "show", item.news.getTitle());
    }

    @Override
    public void onNewsClicked(NewsItem item) {
        StatsLogger.log("news_recommend", "click", item.news.getTitle());
    }

    @Override
    public void onVideoShown(NewsVideoBean video, int position) {
        StatsLogger.log("news_recommend", "video_show", String.valueOf(position));
    }

    @Override
    public void onVideoClicked(NewsVideoBean video, int position) {
        StatsLogger.log("news_recommend", "video_click", String.valueOf(position));
    }

    /**
     * Looks up the row's views once per inflation, so binds do not search the view tree again.
     */
    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final TextView duration;
        final ImageView image;

        ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            source = view.findViewById(R.id.source_form);
            duration = view.findViewById(R.id.video_duration_tv);
            image = view.findViewById(R.id.img);
        }
    }
}
