/*
 * Shows a bottom-anchored dialog listing a video's sources by quality and lets the user pick one,
 * rename it, and start the player with it. The constructor sorts the sources from highest to
 * lowest quality, builds a title bar with an editable name and a thumbnail, and hands the sorted
 * list to a QualityAdapter. That adapter chooses the default selection and then holds it. Both
 * launch buttons read that selection, start a PlayerLauncher with its url and name, dismiss the
 * dialog, log the choice and update a persisted setting. The setting for one button is a play
 * counter and for the other a flag. Together they decide whether the badge is shown the next time
 * the dialog opens. When the dialog leaves the window, its own ImageLoader's pending messages are
 * cleared and its executor is shut down.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class QualityDialog extends Dialog implements View.OnClickListener {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    /**
     * Set only when the given Context is an Activity; otherwise it stays null.
     */
    private Activity activity;
    InputMethodManager inputMethodManager;
    protected View contentView;
    /**
     * Always holds the same list object passed to the constructor, sorted in place when sorting
     * succeeds.
     */
    private List<VideoSource> sources = new ArrayList();

    private ImageLoader imageLoader;
    /**
     * True when the first source's url counts as restricted; it hides the watch button.
     */
    private boolean isLocked;
    private VideoInfo videoInfo;
    private TextView titleView;
    private TextView hintView;
    private FrameLayout downloadButton;
    private FrameLayout watchButton;
    private ImageView closeButton;
    private QualityAdapter adapter;
    private GridView gridView;
    private LinearLayout optionsContainer;
    private LinearLayout listContainer;
    private TextView badgeView;
    private ImageView thumbnailView;

    public QualityDialog(Context ctx, List<VideoSource> items, VideoInfo info) {
        // The number is a theme resource for the dialog.
        super(ctx, 2131755447);
        if (ctx instanceof Activity) {
            this.activity = (Activity) ctx;
        }
        if (items != null && items.size() > 0 && items.get(0) != null && ChannelChecks.isRestricted(items.get(0).url)) {
            this.isLocked = true;
        }
        AdLoader.getInstance(this.activity).preload(9);
        this.videoInfo = info;
        // An empty or null list is kept as given; the check at the end of the view setup then
        // shows a toast and dismisses.
        if (items == null || items.size() <= 0) {
            this.sources = items;
        } else {
            try {
                // Sort by numeric quality, highest first
                Collections.sort(items, new Comparator() {
                    @Override
                    public final int compare(Object aObj, Object bObj) {
                        VideoSource a = (VideoSource) aObj;
                        return Integer.valueOf(Pattern.compile(StringDecoder.decode("")).matcher(((VideoSource) bObj).quality).replaceAll("").trim()).compareTo(Integer.valueOf(Pattern.compile(StringDecoder.decode("")).matcher(a.quality).replaceAll("").trim()));
                    }
                });
                this.sources = items;
            } catch (Exception e) {
                this.sources = items;
            }
        }
        setContentView(2131427423);
        this.gridView = (GridView) findViewById(2131232396);
        this.closeButton = (ImageView) findViewById(2131231032);
        this.closeButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(2131231704);
        this.contentView = findViewById(2131231172);
        this.downloadButton = (FrameLayout) findViewById(2131231262);
        this.downloadButton.setOnClickListener(this);
        this.hintView = (TextView) findViewById(2131231261);
        this.watchButton = (FrameLayout) findViewById(2131231213);
        this.watchButton.setOnClickListener(this);
        // A restricted first source removes the watch option; the download button stays.
        if (this.isLocked) {
            this.watchButton.setVisibility(View.GONE);
        } else {
            this.watchButton.setVisibility(View.VISIBLE);
        }
        this.optionsContainer = (LinearLayout) findViewById(2131231596);
        this.badgeView = (TextView) findViewById(2131231390);
        // The badge shows only while the play count is at most 2 and the badge flag is still on.
        // The download button raises the count and the watch button clears the flag.
        if (Settings.getInstance().playCount > 2 || !Settings.getInstance().badgeEnabled) {
            this.badgeView.setVisibility(View.GONE);
        }
        this.contentView.setBackgroundResource(2131165330);
        // Leaving here skips the adapter set-up below, so the adapter stays null for this
        // instance.
        if (this.sources == null || this.sources.size() == 0 || this.sources.get(0) == null) {
            ViewUtils.showToast(getContext(), getContext().getString(2131690078));
            dismiss();
            return;
        }
        // The title bar's name, label and thumbnail all come from the first source, which after
        // sorting is the highest parsed quality.
        final VideoSource first = this.sources.get(0);
        View actionBar = LayoutInflater.from(this.activity).inflate(2131427424, null);
        final ImageView logo = (ImageView) actionBar.findViewById(2131232192);
        final EditText titleEdit = (EditText) actionBar.findViewById(R.id.title);
        final TextView title = (TextView) actionBar.findViewById(2131231221);
        final TextView cancelBtn = (TextView) actionBar.findViewById(2131230984);
        final TextView okBtn = (TextView) actionBar.findViewById(2131231228);
        final LinearLayout editContainer = (LinearLayout) actionBar.findViewById(2131231612);
        // Tapping the edit container hides the label and the container, shows cancel and OK, and
        // opens the keyboard on the name field.
        View.OnClickListener buttonOkCancel = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                title.setVisibility(View.GONE);
                editContainer.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.VISIBLE);
                titleEdit.setBackgroundResource(2131165304);
                QualityDialog.this.showKeyboard(titleEdit);
            }
        };
        editContainer.setOnClickListener(buttonOkCancel);

        // Cancel restores the read-only view and throws away the edit by resetting the text to the
        // first source's name. Making the field unfocusable again is what showKeyboard undoes.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                title.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                titleEdit.setBackgroundColor(QualityDialog.this.getContext().getResources().getColor(2131034345));
                QualityDialog.this.hideKeyboard(titleEdit);
                title.requestFocus();
                titleEdit.setFocusable(false);
                titleEdit.setText(first.name);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The new name is written to the selection and then to every source. A later
                // launch therefore uses the edited name whichever source is picked.
                if (QualityDialog.this.adapter.selected != null) {
                    QualityDialog.this.adapter.selected.name = titleEdit.getText().toString();
                }
                Iterator iterator = QualityDialog.this.sources.iterator();
                while (iterator.hasNext()) {
                    ((VideoSource) iterator.next()).name = titleEdit.getText().toString();
                }
                title.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                titleEdit.setBackgroundColor(QualityDialog.this.getContext().getResources().getColor(2131034345));
                QualityDialog.this.hideKeyboard(titleEdit);
                title.requestFocus();
                titleEdit.setFocusable(false);
            }
        });
        // Kept in a field so the loader's thumbnail callback can reach the view after the
        // constructor returns.
        this.thumbnailView = logo;
        // A known thumbnail url is loaded directly with a placeholder. Without one, this dialog's
        // own ImageLoader, separate from the adapter's, fetches a thumbnail from the first
        // source's url.
        if (!TextUtils.isEmpty(first.thumbnailUrl)) {
            ImageUtils.loadImage(this.activity, first.thumbnailUrl, logo, 2131165297);
        } else {
            String url = first.url;
            if (this.imageLoader == null) {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.listener = new ImageLoader.LoadListener() {
                    @Override
                    public final void onFinished() {
                    }

                    @Override
                    public final void onSizeLoaded(VideoSource item, int index) {
                        // Looks for the child whose Integer tag equals the reported index and
                        // writes the size into it. A tag of another type throws and is skipped,
                        // and the method stops at the first match.
                        if (QualityDialog.this.listContainer != null) {
                            int childCount = QualityDialog.this.listContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                Object o = QualityDialog.this.listContainer.getChildAt(i).getTag();
                                if (o != null) {
                                    try {
                                        if (((Integer) o).intValue() == index) {
                                            ((TextView) QualityDialog.this.listContainer.getChildAt(i).findViewById(2131232035)).setText(item.size);
                                            return;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onThumbnailLoaded(Bitmap bitmap) {
                        // A null bitmap leaves the current image in place.
                        if (bitmap != null) {
                            QualityDialog.this.thumbnailView.setImageBitmap(bitmap);
                        }
                    }
                };
                this.imageLoader = imageLoader;
            }
            ImageLoader loader = this.imageLoader;
            // The executor is nulled when the dialog detaches, so this guard keeps work from being
            // submitted after that.
            if (loader.executor != null) {
                loader.executor.submit(new ImageLoader.ThumbnailTask(loader, url));
            }
        }
        titleEdit.setText(first.name);
        title.setText(first.label);
        actionBar.setTag(StringDecoder.decode(""));
        this.optionsContainer.addView(actionBar);
        this.adapter = new QualityAdapter(this.activity);
        this.gridView.setAdapter(this.adapter);
        // setItems also chooses the default selection, which both launch buttons need before they
        // do anything.
        this.adapter.setItems(this.sources);
        String currentLang = LocaleUtils.getLanguageName(this.activity);
        // When the current language name equals either of two string resources, it is shown alone
        // in one colour. Otherwise it is shown in another colour, with a resource string wrapped
        // in decoded text appended.
        if (TextUtils.equals(currentLang, this.activity.getResources().getString(2131689768)) || TextUtils.equals(currentLang, this.activity.getResources().getString(2131689752))) {
            this.titleView.setTextColor(this.activity.getResources().getColor(2131034528));
            this.titleView.setText(LocaleUtils.getLanguageName(this.activity));
        } else {
            this.titleView.setTextColor(this.activity.getResources().getColor(2131034507));
            this.titleView.setText(LocaleUtils.getLanguageName(this.activity) + StringDecoder.decode("") + this.activity.getResources().getString(2131689950) + StringDecoder.decode(""));
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width and content height; together with bottom gravity this makes the
            // dialog a bottom sheet.
            window.setLayout(ViewUtils.getScreenWidth(this.activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only this dialog's loader is stopped; the adapter's loader is not touched here.
        if (this.imageLoader != null) {
            ImageLoader imageLoader = this.imageLoader;
            // Pending messages of the three types are dropped so that no queued callback runs
            // after detach.
            if (imageLoader.handler != null) {
                imageLoader.handler.removeMessages(1);
                imageLoader.handler.removeMessages(2);
                imageLoader.handler.removeMessages(3);
            }
            if (imageLoader.executor != null) {
                imageLoader.executor.shutdown();
            }
            // Nulling the executor makes the guard before thumbnail submission skip any later
            // submit.
            imageLoader.executor = null;
        }
    }

    /**
     * The InputMethodManager is fetched on first use and cached, so hideKeyboard can only act
     * after this has run once.
     */
    private void showKeyboard(EditText edit) {
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext().getSystemService(StringDecoder.decode(""));
        }
        // The cursor goes to the end of the existing text, and focusability is turned back on
        // because cancel and OK clear it.
        edit.setSelection(edit.getText().toString().length());
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        this.inputMethodManager.showSoftInput(edit, 0);
    }

    /**
     * Does nothing if the keyboard was never shown through showKeyboard, and any exception from
     * the input method is swallowed.
     */
    public final void hideKeyboard(EditText edit) {
        try {
            if (this.inputMethodManager != null && this.inputMethodManager.isActive() && edit != null) {
                this.inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onClick(View v) {
        PlayerLauncher launcher;
        int vid = v.getId();
        // The close button dismisses and logs one of two decoded actions, depending on whether the
        // selected quality equals a decoded value. It does not need a selection.
        if (vid == 2131231032) {
            dismiss();
            String action;
            if (this.adapter.selected == null || !TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode(""))) {
                action = StringDecoder.decode("");
            } else {
                action = StringDecoder.decode("");
            }
            EventTracker.logQualityDialogClosed(StringDecoder.decode(""), action, LocaleUtils.getLanguageName(this.activity.getApplicationContext()));
        } else if (vid == 2131231262 && this.adapter.selected != null) {
            // A launcher already attached to the video is reused; otherwise a new one is created
            // and bound to this video.
            launcher = this.videoInfo.getPlayerLauncher();
            if (launcher == null) {
                launcher = new PlayerLauncher(this.activity);
                launcher.videoInfo = this.videoInfo;
            }
            String type = "";
            // The type is set only when the selected quality equals a decoded value, ignoring
            // case.
            if (!TextUtils.isEmpty(this.adapter.selected.quality) && this.adapter.selected.quality.equalsIgnoreCase(StringDecoder.decode(""))) {
                type = StringDecoder.decode("");
            }
            String filename = "";
            // The channel name is used only when both the details and their channel exist;
            // otherwise an empty string is passed.
            if (!(this.videoInfo.getDetails() == null || this.videoInfo.getDetails().channel == null)) {
                filename = this.videoInfo.getDetails().channel.getName();
            }
            // The only difference from the watch branch's start call is the last flag, false here.
            launcher.start(this.adapter.selected.url, "", "", "", type, 0, filename, this.adapter.selected.name, false, true, false);
            dismiss();
            String format = "";
            // The label defaults to one decoded value and switches to another for a matching
            // quality. The format carries the quality unless it equals either of two decoded
            // values.
            String label = StringDecoder.decode("");
            if (this.adapter.selected != null) {
                if (TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode(""))) {
                    label = StringDecoder.decode("");
                }
                if (!TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode("")) && !TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode(""))) {
                    format = this.adapter.selected.quality;
                }
            }
            EventTracker.logQualitySelected(StringDecoder.decode(""), filename, label, LocaleUtils.getLanguageName(this.activity.getApplicationContext()), format);
            int count = Settings.getInstance().playCount;
            Settings settings = Settings.getInstance();
            // The count is raised and persisted; once it passes 2 the badge is hidden on later
            // openings.
            settings.playCount = count + 1;
            PrefsWriter.put(settings.context, StringDecoder.decode(""), settings.playCount);
        } else if (vid == 2131231213 && this.adapter.selected != null) {
            launcher = this.videoInfo.getPlayerLauncher();
            if (launcher == null) {
                launcher = new PlayerLauncher(this.activity);
                launcher.videoInfo = this.videoInfo;
            }
            String type = "";
            if (!TextUtils.isEmpty(this.adapter.selected.quality) && this.adapter.selected.quality.equalsIgnoreCase(StringDecoder.decode(""))) {
                type = StringDecoder.decode("");
            }
            String filename = "";
            if (!(this.videoInfo.getDetails() == null || this.videoInfo.getDetails().channel == null)) {
                filename = this.videoInfo.getDetails().channel.getName();
            }
            // Same call as in the download branch, except the last flag is true.
            launcher.start(this.adapter.selected.url, "", "", "", type, 0, filename, this.adapter.selected.name, false, true, true);
            dismiss();
            String format = "";
            String label = StringDecoder.decode("");
            if (this.adapter.selected != null) {
                if (TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode(""))) {
                    label = StringDecoder.decode("");
                }
                if (!TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode("")) && !TextUtils.equals(this.adapter.selected.quality, StringDecoder.decode(""))) {
                    format = this.adapter.selected.quality;
                }
            }
            EventTracker.logQualitySelected(StringDecoder.decode(""), filename, label, LocaleUtils.getLanguageName(this.activity.getApplicationContext()), format);
            Settings settings = Settings.getInstance();
            // Watching turns the badge off for good by persisting the flag as false.
            settings.badgeEnabled = false;
            PrefsWriter.put(settings.context, StringDecoder.decode(""), settings.badgeEnabled);
        }
    }
}
