/*
 * Builds a plain dialog in code for a download row: a title line with the file name and percent,
 * then one tappable text row per action. Which rows appear depends on whether the download is
 * finished and whether it has a referring page. Each row dismisses the dialog and then calls one
 * ItemListener method with the item.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The actions of one download row, with its progress as the title; the list dismisses it when the
 * download completes since a finished row has other actions.
 */
public final class ProgressPopup {
    public final Dialog dialog;

    public ProgressPopup(Activity activity, final DownloadAdapter.DownloadItem item, final ItemListener listener, final int progress) {
        dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DialogUtils.dpToPx(activity, 16f);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        // With progress 42, the title reads the file name, two spaces, then 42%.
        title.setText(ChannelNames.getFileName(item.info.mFileName) + "  " + progress + "%");
        content.addView(title);
        // A status of 200 counts as finished and shows the rename, share and move rows instead of
        // play.
        boolean done = item.info.mStatus == 200;
        if (!done) {
            addAction(content, R.string.download_action_play, new Runnable() {
                @Override
                public void run() {
                    // The play row calls onItemRemovedAt and passes the progress along with the
                    // item.
                    listener.onItemRemovedAt(item, progress);
                }
            });
        } else {
            addAction(content, R.string.download_action_rename, new Runnable() {
                @Override
                public void run() {
                    listener.onItemUpdated(item);
                }
            });
            addAction(content, R.string.download_action_share, new Runnable() {
                @Override
                public void run() {
                    listener.onItemRemoved(item);
                }
            });
            addAction(content, R.string.download_action_move, new Runnable() {
                @Override
                public void run() {
                    listener.onItemPaused(item);
                }
            });
        }
        // The page row is offered only when the download has a referer.
        if (!TextUtils.isEmpty(item.info.mReferer)) {
            addAction(content, R.string.download_action_page, new Runnable() {
                @Override
                public void run() {
                    listener.onItemCompleted(item);
                }
            });
        }
        addAction(content, R.string.download_action_delete, new Runnable() {
            @Override
            public void run() {
                // Delete is shown in every state and calls onItemStarted.
                listener.onItemStarted(item);
            }
        });
        dialog.setContentView(content);
    }

    private void addAction(LinearLayout content, int textId, final Runnable action) {
        TextView button = new TextView(content.getContext());
        button.setText(textId);
        // The 12 dp vertical padding is converted to pixels for the current screen density.
        int padding = DialogUtils.dpToPx(content.getContext(), 12f);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so it closes even if the action
                // throws.
                DialogUtils.dismiss(dialog);
                if (action != null) {
                    action.run();
                }
            }
        });
        content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
