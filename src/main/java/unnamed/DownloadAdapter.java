/*
 * Binds a caller-owned list of DownloadItem rows to a RecyclerView: section rows (header and
 * footer) show only a title, and file rows show an icon, a name, size or progress text, and either
 * a check box or a more button. Each row's view type comes from its item; an item built from a
 * DownloadInfo takes it from the download status. Taps, long presses and the more button report
 * back to the caller through itemListener, and setHidden switches every row between selection mode
 * and normal mode.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.okdownload.DownloadInfo;

import java.util.ArrayList;

/**
 * Rows of the downloads list: a header over the unfinished rows, a footer over the finished ones.
 */
public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {
    /**
     * View types stored in DownloadItem.viewType; header and footer share the section layout, and
     * the other two share the row layout.
     */
    static final int TYPE_COMPLETED = 1;
    static final int TYPE_DOWNLOADING = 2;
    static final int TYPE_HEADER = 3;
    static final int TYPE_FOOTER = 4;

    private final Activity activity;
    /**
     * The caller's list itself, not a copy, so after changing it the caller has to notify the
     * adapter.
     */
    private final ArrayList<DownloadItem> items;
    /**
     * True in selection mode.
     */
    private boolean hidden;
    public ItemListener itemListener;
    /**
     * The popup last opened from a more button; each tap replaces it.
     */
    public ProgressPopup progressPopup;

    public static final class DownloadItem {
        public int viewType;
        public DownloadInfo info;
        public boolean selected;
        public Bitmap icon;
        public String thumbnail;

        public DownloadItem(int viewType) {
            this.viewType = viewType;
        }

        public DownloadItem(DownloadInfo info) {
            this.info = info;
            // Status 200 makes a completed row, and any other status a downloading one.
            this.viewType = info.mStatus == 200 ? TYPE_COMPLETED : TYPE_DOWNLOADING;
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView nameView;
        TextView statusView;
        ProgressBar progressBar;
        CheckBox checkBox;
        View moreButton;

        Holder(View view) {
            super(view);
            // Both layouts go through this holder; views missing from the inflated layout come
            // back null, so section holders use only titleView and row holders use the rest.
            titleView = (TextView) view.findViewById(R.id.download_section_title);
            iconView = (ImageView) view.findViewById(R.id.download_row_icon);
            nameView = (TextView) view.findViewById(R.id.download_row_name);
            statusView = (TextView) view.findViewById(R.id.download_row_status);
            progressBar = (ProgressBar) view.findViewById(R.id.download_row_progress);
            checkBox = (CheckBox) view.findViewById(R.id.download_row_check);
            moreButton = view.findViewById(R.id.download_row_more);
        }
    }

    public DownloadAdapter(Activity activity, ArrayList<DownloadItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /** In selection mode the rows show check boxes instead of their action buttons. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER || viewType == TYPE_FOOTER
                ? R.layout.item_download_section : R.layout.item_download_row;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DownloadItem item = items.get(position);
        // Section rows return right after the title, so none of the row views below are touched
        // for them.
        if (item.viewType == TYPE_HEADER) {
            holder.titleView.setText(R.string.download_section_running);
            return;
        }
        if (item.viewType == TYPE_FOOTER) {
            holder.titleView.setText(R.string.download_section_done);
            return;
        }
        final DownloadInfo info = item.info;
        holder.nameView.setText(ChannelNames.getFileName(info.mFileName));
        // Icon order: a loaded bitmap first, then the thumbnail string as a URI, then the default
        // file icon; every branch sets an image, so a recycled view never keeps an old one.
        if (item.icon != null) {
            holder.iconView.setImageBitmap(item.icon);
        } else if (!TextUtils.isEmpty(item.thumbnail)) {
            holder.iconView.setImageURI(Uri.parse(item.thumbnail));
        } else {
            holder.iconView.setImageResource(R.drawable.download_file_icon);
        }
        int progress = progressOf(info);
        // Finished rows hide the bar and show the total size; the others show the bar and a status
        // string formatted with the current and total sizes.
        if (info.mStatus == 200) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusView.setText(SizeFormatter.format(info.mTotalByte));
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress);
            holder.statusView.setText(activity.getString(statusText(info.mStatus),
                    SizeFormatter.format(info.mCurrentByte), SizeFormatter.format(info.mTotalByte)));
        }
        // The check box and the more button show in opposite modes; the check state is applied
        // again on every bind because holders are reused.
        holder.checkBox.setVisibility(hidden ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.selected);
        holder.moreButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Listeners are set again on each bind to capture this item; the position is read at click
        // time, so it matches the row after list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemAddedAt(item, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in selection mode or without a listener leaves the long press
                // unconsumed.
                if (itemListener == null || hidden) {
                    return false;
                }
                itemListener.onItemAdded(item);
                return true;
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is worked out again at tap time from the item's current info.
                progressPopup = new ProgressPopup(activity, item, itemListener, progressOf(item.info));
                DialogUtils.show(progressPopup.dialog);
            }
        });
    }

    /** Percent of the file fetched; 0 while the size is unknown. */
    static int progressOf(DownloadInfo info) {
        // A total of 0 or less means the size is unknown, and returning early also avoids a
        // division by zero.
        if (info.mTotalByte <= 0) {
            return 0;
        }
        // Example: 2500 of 10000 bytes gives 2500 * 100 / 10000 = 25; multiplying before dividing
        // keeps whole percents.
        return (int) (info.mCurrentByte * 100 / info.mTotalByte);
    }

    private static int statusText(int status) {
        switch (status) {
            case 190:
                return R.string.download_status_pending;
            case 192:
                return R.string.download_status_running;
            case 193:
                return R.string.download_status_paused;
            case 194:
            case 195:
            case 196:
                // 194, 195 and 196 share the waiting text; any status not listed maps to the
                // failed text, and finished rows never reach this method.
                return R.string.download_status_waiting;
            default:
                return R.string.download_status_failed;
        }
    }
}
