/*
 * Backs a grid of video sources, one cell per VideoSource, and tracks which one is selected.
 * setItems takes the list and picks a default selection from the numeric quality of each source.
 * getView binds each cell, marks the selected one, and starts a size lookup for sources with no
 * size yet. When a lookup finishes, the loader's listener redraws the whole grid. Tapping a cell
 * makes it the selection, and QualityDialog reads that field when a button is pressed. Every
 * selection ever stored is an element of the list passed to setItems.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class QualityAdapter extends BaseAdapter {
    /**
     * Package-private so the dialog can read and rename it; null until setItems or a cell tap
     * assigns it.
     */
    VideoSource selected;
    private Context context;
    private List<VideoSource> items = new ArrayList<>();
    private ImageLoader imageLoader;

    public QualityAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * The list is kept by reference, not copied. With an empty list nothing is selected and any
     * earlier selection stays as it was.
     */
    public final void setItems(List<VideoSource> items) {
        this.items = items;

        if (this.items.size() == 1) {
            this.selected = this.items.get(0);
        } else if (this.items.size() > 1) {
            try {
                List<Integer> qualities = new ArrayList<>();
                for (VideoSource source : this.items) {
                    // Each quality string has every match of the decoded pattern removed and the
                    // rest parsed as an integer; if any one fails to parse, the catch below falls
                    // back to the first item.
                    qualities.add(Integer.valueOf(Pattern.compile(StringDecoder.decode("")).matcher(source.quality).replaceAll("").trim()));
                }
                // Prefer 360, otherwise the first entry below 360
                int pos = -1;
                // Worked cases: [720, 480, 360] holds 360, so index 2 is chosen. [1080, 720, 480]
                // starts at or above 360 and its last value 480 is above 360, so the last index 2
                // is chosen. [720, 240] ends below 360, so the scan picks index 1, the first value
                // below 360. [240, 720] starts below 360, so index 0 is chosen.
                if (qualities.size() > 0) {
                    if (qualities.contains(360)) {
                        pos = qualities.indexOf(360);
                    } else if (qualities.get(0).intValue() >= 360) {
                        int lastIndex = qualities.size() - 1;
                        if (qualities.get(lastIndex).intValue() > 360) {
                            pos = lastIndex;
                        } else {
                            for (int i = 0; i < qualities.size(); i++) {
                                if (qualities.get(i).intValue() < 360) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                    } else {
                        pos = 0;
                    }
                }
                // Stays -1 only if no case above assigned it, so the selection is then left
                // unchanged.
                if (pos != -1) {
                    this.selected = this.items.get(pos);
                }
            } catch (Exception e) {
                this.selected = this.items.get(0);
            }
        }
        // Redraws the grid for both the new items and the new selection.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * A recycled convertView is reused and only inflated when null, so every widget state below is
     * set in both branches of each test; otherwise a reused cell would keep the old item's look.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(2131427425, parent, false);
        }
        TextView resolution = (TextView) convertView.findViewById(2131231835);
        TextView size = (TextView) convertView.findViewById(2131232035);
        ImageView selectedImg = (ImageView) convertView.findViewById(R.id.checkbox);
        final FrameLayout rootLayout = (FrameLayout) convertView.findViewById(2131231015);
        final VideoSource ad = this.items.get(position);
        // A size lookup starts each time a cell with an empty size is bound, until the loader
        // fills the size in.
        if (TextUtils.isEmpty(ad.size)) {
            // One loader is created lazily and shared by all cells.
            if (this.imageLoader == null) {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.listener = new ImageLoader.LoadListener() {
                    @Override
                    public final void onFinished() {
                    }

                    @Override
                    public final void onThumbnailLoaded(Bitmap bitmap) {
                    }

                    @Override
                    public final void onSizeLoaded(VideoSource item, int index) {
                        // A size arrived, so every cell is rebound to show it.
                        QualityAdapter.this.notifyDataSetChanged();
                    }
                };
                this.imageLoader = imageLoader;
            }
            this.imageLoader.loadSize(ad, position);
        }
        // A single item always shows as selected. With more items, only the one whose url equals
        // the selection's url is marked.
        if (this.items.size() != 1) {
            if (this.selected == null || !TextUtils.equals(this.selected.url, ad.url)) {
                selectedImg.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(2131165369);
            } else {
                selectedImg.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundResource(2131165368);
            }
        } else {
            selectedImg.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(2131165368);
        }
        if (!TextUtils.isEmpty(ad.quality)) {
            String bValue = ad.quality.toUpperCase();
            // Upper-case qualities that fully match the decoded pattern get a decoded suffix
            // appended.
            if (Pattern.compile(StringDecoder.decode("")).matcher(bValue).matches()) {
                bValue = bValue + StringDecoder.decode("");
            }
            resolution.setText(bValue);
        } else {
            // With no quality, a label is derived from the name; the text is cleared when none
            // comes back, because a recycled cell may still hold old text.
            String quality = ChannelNames.qualityFromName(ad.name);
            if (!TextUtils.isEmpty(quality)) {
                resolution.setText(quality);
            } else {
                resolution.setText("");
            }
        }
        // A size is shown only when it is non-empty and does not start with the decoded prefix.
        if (!(TextUtils.isEmpty(ad.size) || ad.size.startsWith(StringDecoder.decode("")))) {
            size.setText(ad.size);
        } else {
            size.setText("");
        }
        // A new listener is set on each bind so it captures this position's source and not one
        // from an earlier binding of the recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                QualityAdapter.this.selected = ad;
                QualityAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
