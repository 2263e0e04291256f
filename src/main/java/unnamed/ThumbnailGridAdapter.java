/*
 * Backs an editable grid of SourceItem tiles whose list is assigned from outside through the
 * public items field. getView recycles cells through a holder and labels each tile. It shows
 * either a masked remote icon fetched by loadThumbnail or a generated tile carrying the first
 * letter of the item's host or title. The delete button and moveItem edit the list in place and
 * set the itemRemoved and orderChanged flags, and deleted entries are kept in removedItems. Tile
 * size comes from the shorter screen side, measured once by computeScreenSize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ThumbnailGridAdapter extends ReorderableAdapter {
    private static final String TAG = StringDecoder.decode("");
    private Context context;
    /**
     * Built in the constructor as a SourceItem created with true, titled from a string resource.
     */
    public SourceItem addItem;
    public List<SourceItem> items;
    /**
     * Both flags only ever change from false to true here, marking that the list was edited since
     * they were last reset.
     */
    public boolean itemRemoved;
    public boolean orderChanged;
    /**
     * Created lazily on the first deletion and appended to in the order items are deleted.
     */
    public List<SourceItem> removedItems;
    private Bitmap defaultIcon;
    /**
     * Starts true. While set, the last list entry is left out of getCount and each tile shows its
     * delete button.
     */
    private boolean excludeLast;
    /**
     * Selects the highlighted colors and the selected icon variant throughout getView and
     * loadThumbnail.
     */
    private boolean highlighted;
    /**
     * Both icons are the default icon masked by a normal or selected shape bitmap, and they back
     * placeholder and letter tiles.
     */
    private Bitmap iconNormal;
    private Bitmap iconSelected;
    private AbsListView.LayoutParams itemLayoutParams;
    /**
     * Zero until computeScreenSize measures the display. After that, only the shorter side is
     * used, for tile size.
     */
    private int screenLongSide;
    private int screenShortSide;
    private int spacing;

    /**
     * Caches a cell's child views in the view's tag, so recycled cells skip their lookups.
     */
    static final class GridItemHolder {
        TextView initialView;
        View itemView;
        ImageView thumbnailView;
        TextView titleView;
        ImageView overlayView;
        ImageView deleteView;

        private GridItemHolder() {
        }

        GridItemHolder(byte b) {
            this();
        }
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public ThumbnailGridAdapter(Context context) {
        this.screenLongSide = 0;
        this.screenShortSide = 0;
        this.highlighted = false;
        this.excludeLast = true;
        this.context = context;
        this.addItem = new SourceItem(true);
        this.addItem.title = this.context.getResources().getString(2131689555);
        // The casts require these drawables to be bitmap drawables. Any other drawable type would
        // throw a ClassCastException here.
        this.defaultIcon = ((BitmapDrawable) this.context.getResources().getDrawable(2131165827)).getBitmap();
        Bitmap bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(2131165362)).getBitmap();
        Bitmap selectedBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(2131165361)).getBitmap();
        this.iconNormal = DialogUtils.maskBitmap(bitmap, this.defaultIcon);
        this.iconSelected = DialogUtils.maskBitmap(selectedBitmap, this.defaultIcon);
        this.spacing = DialogUtils.dpToPx(this.context, 12.0f);
        computeScreenSize();
    }

    /**
     * Returns 0 for a null or empty list. Otherwise, with excludeLast set, a list of 5 gives 4
     * visible tiles.
     */
    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        int size = this.items.size();
        if (size == 0) {
            return 0;
        }
        if (this.excludeLast) {
            return size - 1;
        }
        return size;
    }

    private SourceItem getItemAt(int position) {
        // Out-of-range or negative positions, or a missing list, return null instead of throwing.
        if (this.items == null || position >= this.items.size() || position < 0) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        PositionClickListener itemListener;
        GridItemHolder itemHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(2131427679, parent, false);
            itemHolder = new GridItemHolder();
            itemHolder.titleView = (TextView) view.findViewById(com.facebook.core.R.id.title);
            itemHolder.itemView = view.findViewById(2131231900);
            itemHolder.initialView = (TextView) view.findViewById(2131232089);
            itemHolder.thumbnailView = (ImageView) view.findViewById(2131231862);
            itemHolder.overlayView = (ImageView) view.findViewById(2131231863);
            itemHolder.deleteView = (ImageView) view.findViewById(2131231144);
            // One listener is created per inflated cell and reused across recycling. Its position
            // field is rewritten on each bind, so a click always removes the item the cell
            // currently shows.
            itemListener = new PositionClickListener(new PositionClickListener.Callback() {
                @Override
                public final void onItemClick(View view, int clickedPosition, int viewId) {
                    SourceItem itemAt = ThumbnailGridAdapter.this.getItemAt(clickedPosition);
                    if (!ThumbnailGridAdapter.this.itemRemoved) {
                        ThumbnailGridAdapter.this.itemRemoved = true;
                    }
                    // Removal is by object, so only the first matching entry goes. The grid is
                    // refreshed before the item is remembered in removedItems.
                    ThumbnailGridAdapter.this.items.remove(itemAt);
                    ThumbnailGridAdapter.this.notifyDataSetChanged();
                    if (ThumbnailGridAdapter.this.removedItems == null) {
                        ThumbnailGridAdapter.this.removedItems = new ArrayList<>();
                    }
                    ThumbnailGridAdapter.this.removedItems.add(itemAt);
                }
            });
            itemHolder.deleteView.setOnClickListener(itemListener);
            // Stored under the delete button's id, so the listener can sit alongside the holder in
            // the same view.
            view.setTag(itemHolder.deleteView.getId(), itemListener);
            view.setTag(itemHolder);
        } else {
            itemHolder = (GridItemHolder) view.getTag();
            itemListener = (PositionClickListener) view.getTag(itemHolder.deleteView.getId());
        }
        SourceItem itemAt = getItemAt(position);
        // A missing item leaves the recycled cell showing whatever it held before.
        if (itemAt == null) {
            return view;
        }
        if (this.excludeLast) {
            itemHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.deleteView.setVisibility(View.GONE);
        }
        if (itemListener != null) {
            itemListener.position = position;
        }
        String label;
        if (itemAt != null) {
            // The label prefers the custom title, then the title, and finally a display name
            // derived from the URL.
            label = !TextUtils.isEmpty(itemAt.customTitle) ? itemAt.customTitle : TextUtils.isEmpty(itemAt.title) ? ChannelChecks.getDisplayName(itemAt.url) : itemAt.title;
            itemHolder.titleView.setText(label);
            itemHolder.titleView.setTextColor(this.context.getResources().getColor(2131034317));
        }
        // Placeholder tiles show the overlay tinted with a multiply filter, and their icon is
        // replaced with the default icon in loadThumbnail.
        if (itemAt.placeholder) {
            itemHolder.overlayView.setVisibility(View.VISIBLE);
            itemHolder.thumbnailView.setVisibility(View.VISIBLE);
            if (this.highlighted) {
                itemHolder.overlayView.setColorFilter(this.context.getResources().getColor(2131034494), PorterDuff.Mode.MULTIPLY);
            } else {
                itemHolder.overlayView.setColorFilter(this.context.getResources().getColor(2131034601), PorterDuff.Mode.MULTIPLY);
            }
            ImageStyles.init(this.context);
            ImageStyles.applyNightMode(itemHolder.overlayView, this.highlighted);
            ImageStyles.init(this.context);
            ImageStyles.applyNightMode(itemHolder.thumbnailView, this.highlighted);
            itemHolder.initialView.setText("");
            itemHolder.initialView.setVisibility(View.GONE);
            loadThumbnail(itemAt, itemHolder.thumbnailView);
        } else {
            itemHolder.overlayView.setVisibility(View.GONE);
            itemHolder.thumbnailView.setVisibility(View.VISIBLE);
            // Without an icon URL, the tile shows a letter over the default icon. The letter is
            // taken from the URL's host, or from the title and then the custom title when there is
            // no URL.
            if (TextUtils.isEmpty(itemAt.iconUrl)) {
                String url = itemAt.url;
                if (TextUtils.isEmpty(url)) {
                    label = itemAt.title;
                    if (TextUtils.isEmpty(label)) {
                        label = itemAt.customTitle;
                    }
                } else {
                    label = ChannelChecks.getHost(url);
                }
                if (!TextUtils.isEmpty(label)) {
                    // Only the first character is kept, upper-cased in the US locale; for example,
                    // "mail" becomes "M". An empty label is left as is.
                    label = label.toUpperCase(Locale.US).substring(0, 1);
                }
                itemHolder.initialView.setText(label);
                itemHolder.initialView.setVisibility(View.VISIBLE);
                if (this.highlighted) {
                    itemHolder.initialView.setTextColor(this.context.getResources().getColor(2131034331));
                } else {
                    itemHolder.initialView.setTextColor(this.context.getResources().getColor(2131034317));
                }
                itemHolder.thumbnailView.setImageBitmap(this.highlighted ? this.iconSelected : this.iconNormal);
                ImageStyles.init(this.context);
                ImageStyles.applyNightMode((View) itemHolder.initialView, this.highlighted);
                ImageStyles.init(this.context);
                ImageStyles.applyNightMode(itemHolder.thumbnailView, this.highlighted);
            } else {
                itemHolder.initialView.setText("");
                itemHolder.initialView.setVisibility(View.GONE);
                itemHolder.thumbnailView.clearColorFilter();
                loadThumbnail(itemAt, itemHolder.thumbnailView);
            }
        }
        this.itemLayoutParams = (AbsListView.LayoutParams) itemHolder.itemView.getLayoutParams();
        // Tiles are square, one fifth of the short side after two spacings. For example, 1080 px
        // with 12 dp spacing at density 3 (36 px) gives (1080 - 72) / 5 = 201 px.
        this.itemLayoutParams.width = (this.screenShortSide - (this.spacing * 2)) / 5;
        this.itemLayoutParams.height = (this.screenShortSide - (this.spacing * 2)) / 5;
        itemHolder.itemView.setLayoutParams(this.itemLayoutParams);
        // This overrides the title color set earlier in this method, so the highlighted state
        // decides the final color.
        if (this.highlighted) {
            itemHolder.titleView.setTextColor(this.context.getResources().getColor(2131034488));
        } else {
            itemHolder.titleView.setTextColor(this.context.getResources().getColor(2131034317));
        }
        return view;
    }

    /**
     * On a successful load, non-placeholder items get the fetched bitmap masked to the default
     * icon's shape. Placeholders always end up with the default icon, whether the load succeeds or
     * fails.
     */
    private void loadThumbnail(final SourceItem sourceItem, ImageView imageView) {
        final BitmapViewTarget target = new BitmapViewTarget(imageView) {
            @Override
            public final void onLoaded(Object resource, TargetAnimation animation) {
                Bitmap bitmap = (Bitmap) resource;
                super.onLoaded(bitmap, animation);
                if (sourceItem.placeholder) {
                    this.view.setImageBitmap(ThumbnailGridAdapter.this.highlighted ? ThumbnailGridAdapter.this.iconSelected : ThumbnailGridAdapter.this.iconNormal);
                    return;
                }
                this.view.setImageBitmap(DialogUtils.maskBitmap(bitmap, ThumbnailGridAdapter.this.defaultIcon));
            }

            @Override
            public final void onFailed(Exception exception, Drawable drawable) {
                super.onFailed(exception, drawable);
                if (sourceItem.placeholder) {
                    this.view.setImageBitmap(ThumbnailGridAdapter.this.highlighted ? ThumbnailGridAdapter.this.iconSelected : ThumbnailGridAdapter.this.iconNormal);
                }
            }
        };
        ImageUtils.loadBitmap(this.context, sourceItem.iconUrl, target);
    }

    @Override
    public final void moveItem(int from, int to) {
        // A move is accepted only when the target lies below getCount. With excludeLast set, the
        // hidden last entry therefore can never be a destination.
        if (to < getCount()) {
            if (!this.orderChanged) {
                this.orderChanged = true;
            }
            // The item is removed first and then inserted at the target index, which refers to the
            // list after that removal.
            this.items.add(to, this.items.remove(from));
            notifyDataSetChanged();
        }
    }

    public final void computeScreenSize() {
        // Runs only while the long side is still unmeasured, so the constructor's measurement is
        // kept for later calls. The system service named by the decoded string is cast to
        // WindowManager.
        if (this.screenLongSide <= 0) {
            Display defaultDisplay = ((WindowManager) this.context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            this.screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            this.screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }
}
