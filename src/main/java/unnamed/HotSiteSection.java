/*
 * Home-screen block that shows a fixed title above a grid of at most eight hot sites. updateItems
 * turns HotSiteEntry data into SourceItem rows and gives each tile a color, taken from the icon's
 * dominant color or from a fallback table. The rows go to a HotSiteAdapter with source type 2. The
 * last fresh list is cached so relayout can rebuild the grid from it. The section starts hidden
 * and shows only when the feature is enabled and there is data. setHomeController wires
 * HotSiteManagerActivity's static listener so loaded data is forwarded to a HomeListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.core.R;

import defPackage.CustomListView;
import defPackage.HotSiteManagerActivity;

import java.util.ArrayList;
import java.util.List;

public final class HotSiteSection extends LinearLayout {
	private static final String key = StringDecoder.decode("");
    private Context context;
    private TextView titleView;
    private HotSiteAdapter adapter;
    private CustomListView gridView;
    private HomeListener homeListener;
    private ArrayList<HotSiteEntry> cachedItems;
    private NewsController controller;

    public HotSiteSection(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The views use the application context, but the adapter receives the original context so
        // its Activity check can still succeed.
        this.context = context.getApplicationContext();
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        gridView = new CustomListView(this.context);

        int hPadding = DialogUtils.dpToPx(this.context, 16);
        int bottomPadding = DialogUtils.dpToPx(this.context, 12);
        int horizontalSpacing = DialogUtils.dpToPx(this.context, 8);
        int verticalSpacing = DialogUtils.dpToPx(this.context, 8);
        gridView.setPadding(hPadding, 0, hPadding, bottomPadding);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        adapter = new HotSiteAdapter(context, StringDecoder.decode(""));
        gridView.setAdapter(adapter);

        titleView = new TextView(this.context);
        int sidePadding = DialogUtils.dpToPx(this.context, 16);
        titleView.setPadding(sidePadding, 0, sidePadding, 0);
        titleView.setTextColor(this.context.getResources().getColor(R.color.primary_text));//颜色
        titleView.setTextSize(14f);//字体大小
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(this.context.getResources().getString(R.string.home_hot_site));//字符串

        LayoutParams soulParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        int titleHeight = DialogUtils.dpToPx(this.context, 48);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight));
        addView(gridView, soulParam);
        // Stays hidden until updateItems receives a non-empty list.
        setVisibility(GONE);
    }

    public final void setHomeController(HomeListener key) {
        this.homeListener = key;
        // This overwrites a static slot, so the most recently wired section receives the
        // activity's data. listener is a field initializer, so it is already set when this runs.
        HotSiteManagerActivity.dataListener = this.listener;
    }

    private HotSiteManagerActivity.DataListener listener = new HotSiteManagerActivity.DataListener() {
        @Override
        public void onDataLoaded(ArrayList<HotSiteEntry> data) {
            // Data arriving before setHomeController supplies a listener is dropped.
            if (homeListener != null) {
                homeListener.onDataLoaded(data);
            }
        }
    };

    public final void updateItems(ArrayList<HotSiteEntry> itemDataLists,
            boolean newest) {
    	
    	// The config switch wins over any data: when it is off, the section hides and the cache is
    	// left untouched.
    	if (!AppConfig.getInstance().hotSiteEnabled) {
    		setVisibility(GONE);
    		return;
    	}
    	
        // A fresh list discards the old cache first, so an empty fresh list leaves hasItems false.
        // A call that is not fresh, as from relayout, keeps the cache.
        if (newest && cachedItems != null) {
            cachedItems.clear();
        }
        if (null == itemDataLists || itemDataLists.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        if (newest) {
            cachedItems = itemDataLists;
        }
        setVisibility(VISIBLE);

        List<SourceItem> sourceItems = new ArrayList<>(itemDataLists.size());
        int count = 0;

        for (HotSiteEntry item : itemDataLists) {
            // Caps the grid at eight tiles; any later entries are dropped.
            if (count >= 8) {
                break;
            }

            Bitmap dominantColorBitmap = null;
            int[] dominantColorArray;
            int dominantColor = -1;
            int isWhite = -1;

            if (item.iconData != null) {
                dominantColorBitmap = BitmapFactory.decodeByteArray(item.iconData, 0, item.iconData.length);
            }
            if (dominantColorBitmap != null) {
                dominantColorArray = DialogUtils.dominantColor(dominantColorBitmap);
                dominantColor = dominantColorArray[0];
                isWhite = dominantColorArray[1];
            }

            SourceItem sourceItem = new SourceItem();
            sourceItem.displayType = 1;
            // When icon bytes are missing or fail to decode, dominantColor stays -1, and the tile
            // takes its color and white flag from the first row of HotSiteConfig.colorTable.
            if (dominantColor != -1) {
                sourceItem.color = dominantColor;
                sourceItem.isWhite = (isWhite == 1);
            } else {
                sourceItem.colorIndex = 0;
                sourceItem.color = HotSiteConfig.colorTable[sourceItem.colorIndex][0];
                sourceItem.isWhite = (HotSiteConfig.colorTable[sourceItem.colorIndex][1] == 1);
            }
            sourceItem.iconUrl = item.iconUrl;
            sourceItem.url = item.url;
            sourceItem.name = item.name;
            sourceItem.title = "";
            sourceItem.origin = 3;

            sourceItems.add(sourceItem);
            count ++;
        }

        if (adapter != null) {
            // Type 2 makes the adapter send the type-2 analytics event when a tile is clicked.
            adapter.setItems(sourceItems, 2);
            adapter.notifyDataSetChanged();
        }
    }

    public final void setFullScreenView(View v) {
        if (adapter != null) {
            adapter.fullScreenView = v;
        }
    }

    /**
     * Sets four columns and a bottom padding of 8 dp, or 16 dp in fullscreen. It then rebuilds the
     * tiles from the cache and centers the grid at the content width.
     */
    public final void relayout(boolean fullscreen) {
        if (gridView != null) {
            gridView.setNumColumns(4);
            int paddingl = gridView.getPaddingLeft();
            int paddingr = gridView.getPaddingRight();
            int paddingBottom = 0;

            if (!fullscreen) {
                paddingBottom = DialogUtils.dpToPx(context, 8);
            } else {
                paddingBottom = DialogUtils.dpToPx(context, 16);
            }

            gridView.setPadding(paddingl, 0, paddingr, paddingBottom);
        }

        // Passing false keeps cachedItems from being cleared while it also serves as the input.
        updateItems(cachedItems, false);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        param.width = DialogUtils.contentWidth(context);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        gridView.requestLayout();
    }

    public final void setController(NewsController controller) {
        this.controller = controller;
        if (adapter != null) {
            // Writes straight into the adapter's package-visible field.
            adapter.controller = this.controller;
        }
    }

    public final boolean hasItems() {
        return cachedItems != null && cachedItems.size() > 0;
    }
}
