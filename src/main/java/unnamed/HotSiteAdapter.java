/*
 * Feeds a grid of site shortcuts. setItems copies SourceItem rows in along with a source type.
 * getView binds each row's title, icon or initial letter, badge, size and striped background, and
 * attaches a click listener. On click, the listener first reports an analytics event chosen by the
 * source type, then routes the row. Routing matches the item's type against fixed values that open
 * SiteLauncherActivity, a TabbedActivity tab (0 or 1) or HotSiteManagerActivity; otherwise it
 * builds a link from url, name or title and hands it to the NewsController, or to LinkOpener when
 * no controller is set. Night mode and the controller are set from outside and are read on each
 * bind or click.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.news.request.bean.VideoCatesbean;
import com.facebook.core.R;

import defPackage.HotSiteManagerActivity;
import defPackage.SiteLauncherActivity;
import defPackage.TabbedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HotSiteAdapter extends BaseAdapter {
    private static final String defaultKey = StringDecoder.decode("");
    /**
     * Set only when the constructor's context is an Activity; it is the host handed to LinkOpener
     * when there is no controller.
     */
    private Activity activity;
    private Context context;
    /**
     * Adapter-owned list created lazily by setItems; callers' lists are copied element by element
     * rather than kept.
     */
    private List<SourceItem> items;
    private int displayMode = 0;
    private String category;
    private String labelText;
    /**
     * Fallback icons are built once in the constructor by drawing the default favicon over the day
     * or night shadow mask; getView uses them when an item has no icon URL.
     */
    private Bitmap defaultIcon;
    private Bitmap iconBitmap;
    private Bitmap nightIconBitmap;
    /**
     * 12 dp converted to pixels; getView subtracts it twice from the screen size when sizing each
     * cell.
     */
    private int iconRadius;
    private boolean nightMode = false;
    /**
     * Package-visible so HotSiteSection can assign it directly; when it is null, a click with a
     * link opens only through LinkOpener, and only for the matched category.
     */
    NewsController controller;
    private AbsListView.LayoutParams itemLayoutParams;

    /**
     * Stays -1 until setItems runs. On click, 1, 2 and 4 each pick an analytics bundle, and 3
     * makes the link from channel and url.
     */
    private int sourceType = -1;

    float lastX = 0;
    float lastY = 0;
    int[] location = new int[2];
    /**
     * Filled in the constructor from the display metrics: screenShort receives the larger
     * dimension and screenLong the smaller, and only screenLong is read when sizing cells.
     */
    private int screenShort = 0;
    private int screenLong = 0;
    private List<VideoCatesbean> videoCates;
    /**
     * Assigned by HotSiteSection.setFullScreenView.
     */
    View fullScreenView;

    /**
     * The context must be non-null, because getResources is called unconditionally; a context that
     * is not an Activity only leaves activity unset.
     */
    public HotSiteAdapter(Context c, String stringCat) {
        context = c;

        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }
        labelText = StringDecoder.decode("");
        category = stringCat;
        defaultIcon = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.default_favicon)).getBitmap();
        Bitmap defaultMask = ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.icon_background_shadow_normal))
                .getBitmap();
        Bitmap nightDefaultMask = ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.icon_background_shadow_night))
                .getBitmap();
        iconBitmap = DialogUtils.overlay(defaultMask, defaultIcon);
        nightIconBitmap = DialogUtils.overlay(nightDefaultMask, defaultIcon);

        iconRadius = DialogUtils.dpToPx(context, 12);

        //get screen width
        if (screenShort <= 0) {
            // screenShort is 0 on every new instance, so this block runs in each constructor call;
            // the window service name comes from a decoded constant.
            Display display = ((WindowManager) context
                    .getSystemService(StringDecoder.decode(""))).getDefaultDisplay();

            final DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;
            // Example: a 1080 x 2340 portrait display gives screenShort 2340 and screenLong 1080.
            screenShort = Math.max(screenWidth, screenHeight);
            screenLong = Math.min(screenWidth, screenHeight);
        }
    }

    /**
     * Empties the existing list in place and refills it, so the adapter keeps one list object for
     * its lifetime. A null argument leaves it empty but still records the type. Callers must call
     * notifyDataSetChanged themselves.
     */
    public final void setItems(List<SourceItem> sourceItems, int type) {
        if (items != null) {
            items.clear();
        }
        sourceType = type;

        if (items == null) {
            items = new ArrayList<SourceItem>();
        }
        if (sourceItems != null) {
            for (SourceItem item : sourceItems) {
                items.add(item);
            }
        }
    }

    public final void setController(NewsController controller) {
        this.controller = controller;
    }

    @Override
    public final int getCount() {
        // For the one category matching the decoded constant, the grid is capped at five cells: 8
        // items report 5, and 3 items report 3.
        if (!TextUtils.isEmpty(category)
                && category.equals(StringDecoder.decode(""))){
            if (items != null) {
                return items.size() > 5 ? 5 : items.size();
            } else {
                return 0;
            }
        } else {
            return (items == null) ? 0 : items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so ids change whenever setItems reorders the rows.
        return position;
    }

    private SourceItem getItemAt(int position) {
        // A position past the end, or any call before setItems, returns null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Child views are looked up once per new row and kept in the tag; recycled rows reuse that
        // holder.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.rec_source_item,
                    parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.container = v.findViewById(R.id.item_container);
            holder.initialView = (TextView) v.findViewById(R.id.source_initial);
            holder.iconView = (ImageView) v.findViewById(R.id.icon);
            holder.badgeView = (ImageView) v.findViewById(R.id.spot_badge);
            holder.background = v.findViewById(R.id.hot_site_ground);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // category is fixed at construction, so every row of such an adapter hides its title.
        if (!TextUtils.isEmpty(category)
                && category.equals(StringDecoder.decode(""))) {
            holder.titleView.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so it captures this position; the item is looked
        // up again from items at click time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceItem sourceItem = items.get(position);
                // Analytics come first. Each branch fills a Bundle with fixed decoded keys plus
                // the position and item name, and reports it under event id 67262581. Type 1 also
                // adds the url when EventTracker allows it, adds a preset flag, and sends a
                // separate click report. Other types report nothing.
                switch (sourceType) {
                    case 1:
                        Bundle SdcParams31 = new Bundle();
                        SdcParams31.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        SdcParams31.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        SdcParams31.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        SdcParams31.putString(
                                StringDecoder.decode(""),
                                String.valueOf(position));

                        EventTracker.getInstance();
                        if (EventTracker.shouldReportUrl(
                                sourceItem.url)) {
                            SdcParams31.putString(StringDecoder.decode(""),
                                    sourceItem.url);
                        }

                        SdcParams31.putString(StringDecoder.decode(""),
                                sourceItem.name);

                        SdcParams31.putString(StringDecoder.decode(""),
                                StringDecoder.decode((sourceItem
                                        .isPreset()) ? "" : ""));
                        EventTracker.report(
                                67262581, SdcParams31);

                        EventTracker.reportClick(
                                StringDecoder.decode(""),
                                sourceItem.url,
                                StringDecoder.decode(""));
                        break;
                    case 2:
                        Bundle sdcParams = new Bundle();
                        sdcParams.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        sdcParams.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        sdcParams.putString(StringDecoder.decode(""),
                                String.valueOf(position));
                        sdcParams.putString(StringDecoder.decode(""),
                                sourceItem.name);
                        EventTracker.report(
                                67262581, sdcParams);
                        break;
                    case 4:
                        Bundle SdcParams = new Bundle();
                        SdcParams.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        SdcParams.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        SdcParams.putString(StringDecoder.decode(""),
                                String.valueOf(position));
                        SdcParams.putString(StringDecoder.decode(""),
                                sourceItem.name);
                        EventTracker.report(
                                67262581, SdcParams);
                        break;
                }
                // The routing checks run in order and each returns on a match: launcher, first
                // tab, second tab, then manager. The type is lower-cased and trimmed before
                // comparing, and a null type skips all four.
                if (sourceItem.type != null && TextUtils.equals(sourceItem.type.toLowerCase().trim(),
                        StringDecoder.decode(""))) {
                    Context applicationContext = context;
                    if (applicationContext != null) {
                        Intent intent = new Intent(applicationContext, SiteLauncherActivity.class);
                        context.startActivity(intent);
                    }
                    return;
                }

                boolean openFirstTab = false;
                if (sourceItem.type != null) {
                    openFirstTab = TextUtils.equals(sourceItem.type.toLowerCase().trim(), StringDecoder.decode(""));
                }
                if (openFirstTab) {
                    Intent downloadIntent = new Intent(context, TabbedActivity.class);
                    // The extra selects tab index 0; the next branch passes 1 under the same key.
                    downloadIntent.putExtra(StringDecoder.decode(""), 0);
                    context.startActivity(downloadIntent);
                    return;
                }

                boolean openSecondTab = false;
                if (sourceItem.type != null) {
                    openSecondTab = TextUtils.equals(sourceItem.type.toLowerCase().trim(), StringDecoder.decode(""));
                }
                if (openSecondTab) {
                    Intent uploadIntent = new Intent(context, TabbedActivity.class);
                    uploadIntent.putExtra(StringDecoder.decode(""), 1);
                    context.startActivity(uploadIntent);
                    return;
                }

                boolean openManager = false;
                if (sourceItem.type != null) {
                    openManager = TextUtils.equals(sourceItem.type.toLowerCase().trim(), StringDecoder.decode(""));
                }
                if (openManager) {
                    Intent relayIntent = new Intent(context, HotSiteManagerActivity.class);
                    context.startActivity(relayIntent);
                    return;
                }

                // 获取地址
                String linkUrl = sourceItem.url;
                if (TextUtils.isEmpty(linkUrl)) {
                    linkUrl = sourceItem.name;
                    if (TextUtils.isEmpty(linkUrl)) {
                        linkUrl = sourceItem.title;
                    }
                }

                // Source type 3 replaces that fallback entirely. It joins two decoded constants
                // with channel and url, even when url is empty.
                if (sourceType == 3) {
                    linkUrl = StringDecoder.decode("") + sourceItem.channel + StringDecoder.decode("") + sourceItem.url;
                }

                // 打开页面
                if (TextUtils.isEmpty(linkUrl)) {
                    // With no link, only a recommend item opens, and only when the host is an
                    // Activity and a controller is set: a fresh UUID is recorded in history and
                    // then loaded.
                    if (context != null && context instanceof Activity
                            && controller != null) {
                        if (sourceItem.isRecommend) {
                            UuidHelper.getInstance();
                            String uuid = UuidHelper.newUuid();
                            HistoryManager.getInstance().record(uuid);
                            controller.loadUrl(uuid);
                        }
                    }
                } else {
                    // A controller takes precedence and also records the link in history. Without
                    // a controller, only the matched category opens the link through LinkOpener,
                    // and other categories ignore the click.
                    if (controller != null) {
                        HistoryManager.getInstance().record(linkUrl);
                        controller.loadUrl(linkUrl);
                    } else {
                        if (!TextUtils.isEmpty(category)
                                && category.equals(StringDecoder.decode(""))) {
                            LinkOpener.open(activity, linkUrl, false);
                        }

                    }


                }
            }
        }
        );
        SourceItem item = getItemAt(position);

        if (item != null) {
            // Title priority is the explicit title, then the name, then a title derived from the
            // url.
            String title = item.title;
            if (TextUtils.isEmpty(item.title)) {
                if (TextUtils.isEmpty(item.name)) {
                    title = ChannelChecks.titleFromUrl(item.url);
                } else {
                    title = item.name;
                }
            }
            holder.titleView.setText(title);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_text));

            // The recommend and promoted labels override the computed title; when both flags are
            // set, promoted wins because it is applied last.
            if (item.isRecommend) {
                holder.titleView.setText(R.string.recommend_txt);
            }
            if (item.isPromoted) {
                holder.titleView.setText(context.getResources().getString(R.string.cne_recommend_txt));
            }
        }



        // There are three icon styles. Recommend shows the badge and loads the remote icon.
        // Promoted shows its own badge tinted for day or night and loads the icon. Anything else
        // shows either the remote icon or an initial letter over the fallback bitmap.
        if (item.isRecommend) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);

            if (nightMode) {
                holder.badgeView.setColorFilter(
                        context.getResources().getColor(R.color.normal_night_mask),
                        PorterDuff.Mode.MULTIPLY);
            }
            ImageStyles.init(context);
            ImageStyles.applyNightMode(holder.badgeView,
                    nightMode);
            ImageStyles.init(context);
            ImageStyles.applyNightMode(holder.iconView, nightMode);
            // The initial is blanked and hidden so a recycled row that showed a letter does not
            // keep it.
            holder.initialView.setText("");
            holder.initialView.setVisibility(View.GONE);
            loadIcon(item, holder.iconView);
        } else if (item.isPromoted) {

            holder.badgeView.setVisibility(View.VISIBLE);
            if (nightMode) {
                holder.badgeView.setColorFilter(
                        context.getResources().getColor(R.color.normal_night_mask),
                        PorterDuff.Mode.MULTIPLY);
            } else {
                holder.badgeView.setColorFilter(
                        context.getResources().getColor(R.color.nav_bg_tab),
                        PorterDuff.Mode.MULTIPLY);
            }
            ImageStyles.init(context);
            ImageStyles.applyNightMode(holder.badgeView,
                    nightMode);
            ImageStyles.init(context);
            ImageStyles.applyNightMode(holder.iconView, nightMode);
            holder.initialView.setText(context.getResources()
                    .getString(R.string.cne_recommend_txt));
            holder.initialView.setVisibility(View.GONE);
            holder.badgeView.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.home_cne));
            // The previous drawable is cleared before loadIcon so a recycled row does not briefly
            // show another site's icon.
            holder.iconView.setImageDrawable(null);
            loadIcon(item, holder.iconView);
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            // Without an icon URL, a url produces a one-letter initial drawn over the fallback
            // bitmap; without a url, only the fallback bitmap is shown.
            if (TextUtils.isEmpty(item.iconUrl)) {
                if (!TextUtils.isEmpty(item.url)) {
                    String key = item.url;
                    String t = key;
                    if (TextUtils.isEmpty(key)) {
                        t = item.name;
                        if (TextUtils.isEmpty(t)) {
                            t = item.title;
                        }
                    } else {
                        t = ChannelChecks.shortNameFromUrl(key);
                    }

                    if (!TextUtils.isEmpty(t)) {
                        // Keeps the first character, upper-cased in a fixed US locale so the
                        // result does not vary with device language; for example, a short name
                        // "news" becomes "N".
                        t = t.toUpperCase(Locale.US).substring(0, 1);
                    }
                    holder.initialView.setText(t);
                    holder.initialView.setVisibility(View.VISIBLE);
                    if (!nightMode) {
                        holder.initialView.setTextColor(context
                                .getResources().getColor(R.color.primary_text));
                    } else {
                        holder.initialView.setTextColor(context
                                .getResources().getColor(R.color.normal_night_text));
                    }
                    holder.iconView.setImageBitmap(nightMode ? nightIconBitmap
                            : iconBitmap);
                    ImageStyles.init(context);
                    ImageStyles.applyNightMode((View) holder.initialView,
                            nightMode);
                    ImageStyles.init(context);
                    ImageStyles.applyNightMode(holder.iconView, nightMode);
                } else {
                    holder.initialView.setText("");
                    holder.iconView.setImageBitmap(nightMode ? nightIconBitmap
                            : iconBitmap);
                }
            } else {
                holder.initialView.setText("");
                holder.initialView.setVisibility(View.GONE);
                holder.iconView.setImageDrawable(null);
                // Removes any tint a recycled row carried over from the letter style before the
                // remote icon is loaded.
                holder.iconView.clearColorFilter();
                loadIcon(item, holder.iconView);
            }
        }
        // Cell width is a fifth of screenLong after subtracting twice iconRadius; for example,
        // 1080 and 36 give (1080 - 72) / 5 = 201 px. Height comes from a dimension resource. The
        // cast requires the container's layout params to be AbsListView params.
        itemLayoutParams = (AbsListView.LayoutParams) holder.container.getLayoutParams();
        itemLayoutParams.width = (screenLong -
                iconRadius * 2) / 5;
        itemLayoutParams.height = (int) context.getResources().getDimensionPixelSize(R.dimen.v_item_height);
        holder.container.setLayoutParams(itemLayoutParams);

        // Overrides the primary text color set earlier, so every title ends up in Maincolor.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.Maincolor));

        // 横条背景不同颜色
        if ((position < 5 && position % 2 == 0)
                || (position >= 5 && position % 2 == 1)) {
            // Rows get alternating tints: even positions below five and odd positions from five on
            // are darker. So 0, 2, 4, 5 and 7 are dark, while 1, 3, 6 and 8 are light; both tints
            // are translucent black.
            holder.background.setBackgroundColor(0x10000000);
        } else {
            holder.background.setBackgroundColor(0x05000000);
        }
        return v;
    }



    /**
     * Hands item.iconUrl and the target view to ImageUtils, which fills the view.
     */
    private void loadIcon(SourceItem item, ImageView v) {
        ImageUtils.loadImage(context, item.iconUrl, v);
    }

    public final void setVideoCates(List<VideoCatesbean> videoCates) {
        this.videoCates = videoCates;
    }

    /**
     * 夜间模式
     */
    public final void setNightMode(boolean nightMode) {
        // notifyDataSetChanged makes every visible row rebind with the new tint.
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, stored in that row's tag by getView.
     */
    static final class ViewHolder {
        TextView titleView;
        View container;
        TextView initialView;
        ImageView iconView;
        ImageView badgeView;
        View background;
    }

}
