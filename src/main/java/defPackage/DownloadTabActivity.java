/*
 * Builds a one-page download list screen: a pager holding a single DownloadListFragment, a default
 * toolbar, and a selection toolbar with a selection bar used for multi-select. The list reports
 * events through two objects. The activity itself is set as the fragment's listener for selection,
 * item-count and ad callbacks, and itemListener receives per-item actions such as share, rename,
 * play, open referrer and moving a file into the media download directory. Every helper acts on
 * currentFragment(), which indexes the fragments array by the pager's current item. The static
 * currentPath is set from the intent in onCreate and handleIntent and is cleared in onDestroy.
 * File moves run on TaskExecutor and report back through messageHandler with code 1002.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.video.activity.PlayerLocalVideoListActivity;
import com.okdownload.DownloadInfo;

import java.io.File;

import unnamed.AbstractStorageFragment;
import unnamed.AdLoader;
import unnamed.ActivityStack;
import unnamed.BaseActivity;
import unnamed.ChannelNames;
import unnamed.DialogUtils;
import unnamed.DownloadAdapter;
import unnamed.DownloadCleaner;
import unnamed.DownloadListFragment;
import unnamed.DownloadManager;
import unnamed.EventTracker;
import unnamed.FileShare;
import unnamed.ImageLoader;
import unnamed.ItemListener;
import unnamed.MediaThumbnail;
import unnamed.PageCounter;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PlayStats;
import unnamed.PrefsWriter;
import unnamed.ReferrerUtils;
import unnamed.StringDecoder;
import unnamed.TaskCallback;
import unnamed.TaskExecutor;
import unnamed.AppConfig;
import unnamed.UsageLogger;

/**
 * Passed to the list fragment as its listener in onCreate, so the fragment's callbacks
 * (onSelectionDone, onItemsChanged, onAdRequested, onAdShown) land on this activity.
 */
public class DownloadTabActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    private static final String titleKeyValue = StringDecoder.decode("");
    /**
     * Intent extra keys, decoded once when the class loads. start() and handleIntent use
     * extraPath, and onCreate reads extraTabIndex and extraFlag.
     */
    public static final String extraPath = StringDecoder.decode("");
    public static final String extraSize = StringDecoder.decode("");
    public static final String extraSource = StringDecoder.decode("");
    public static final String extraTitle = StringDecoder.decode("");
    public static final String extraUrl = StringDecoder.decode("");
    public static final String extraFlag = StringDecoder.decode("");
    static String extraTabIndex = StringDecoder.decode("");
    /**
     * Compared with the progress value passed to onItemRemovedAt: 31 or more opens the player,
     * while 30 or less shows a toast instead.
     */
    public static int minPlayableSize = 30;
    /**
     * Static, so it outlives a single instance. It is set from extraPath in onCreate and
     * handleIntent, used as the label of the duration event in onStop, and reset to an empty
     * string in onDestroy.
     */
    public static String currentPath = "";
    /**
     * Page titles keyed by string resource id; onCreate adds only the tab_files entry.
     */
    private SparseArray<String> titles;
    /**
     * Pager pages indexed by tab position. onCreate first fills it from saved state when there is
     * any, then assigns a new one-element array before the adapter is created, so the adapter
     * serves that new array.
     */
    private AbstractStorageFragment[] fragments;
    private LinearLayout selectionBar;
    private HomeToolbar defaultToolbar;
    private SelectionToolbar selectionToolbar;
    private ImageView deleteButton;
    private ImageView firstIconButton;
    private ImageView secondIconButton;
    private View tipView;
    private TipBanner tipBanner;
    /**
     * Set when the activity was opened only to view a file while other activities are tracked by
     * ActivityStack. finish() then launches MainActivity.
     */
    private boolean finishToHome = false;
    /**
     * Time of creation in milliseconds. onStop logs the elapsed time once and resets it to 0, and
     * only onCreate sets it again.
     */
    private long enterTime = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. This lets moveToMediaFolder, running on a worker thread, get UI work done
     * here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Only message code 1002 is handled. It clears the current fragment's items and shows
            // a short toast, and it does nothing if no fragment is available.
            if (message.what == 1002) {
                AbstractStorageFragment fragment = currentFragment();
                if (fragment == null) {
                    return;
                }
                Object item = message.obj;
                fragment.clearItems();
                Toast.makeText(context, 2131689954, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Initial pager page, read from the extraTabIndex extra with 0 as default.
     */
    int startTab = 0;

    /**
     * Callbacks from the selection toolbar. Select-all is ignored while the fragment has no items;
     * otherwise the flag goes to setEditMode and the count text is refreshed. Cancel leaves
     * selection mode.
     */
    private SelectionToolbar.Listener selectionListener = new SelectionToolbar.Listener() {
        @Override
        public final void onSelectAll(boolean selectAll) {
            AbstractStorageFragment fragment = currentFragment();
            if (fragment.getItemCount() == 0) {
                return;
            }
            fragment.setEditMode(selectAll);
            updateSelectionCount();
        }

        @Override
        public final void onCancel() {
            exitSelectionMode();
        }
    };

    /**
     * Packs path, info and flag into an intent and logs the path. A non-Activity context has no
     * task to start into, so FLAG_ACTIVITY_NEW_TASK is added only on that fallback path.
     */
    public static void start(Context context, DownloadInfo info, String path, boolean flag) {
        Intent intent = new Intent(context, DownloadTabActivity.class);
        intent.putExtra(extraPath, path);
        intent.putExtra(StringDecoder.decode(""), info);
        intent.putExtra(StringDecoder.decode(""), flag);
        EventTracker.logEvent(StringDecoder.decode(""), path);
        if ((context instanceof Activity)) {
            ((Activity) context).startActivity(intent);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Runs before super.onCreate for launches carrying the matching action. Source 1 with a
        // non-empty path opens the file directly and, if other activities exist, finishes with
        // finishToHome set. An event bundle is logged in every case, and its last value depends on
        // whether the source was 1.
        if ((intent != null) && (TextUtils.equals(intent.getAction(), StringDecoder.decode("")))) {
            int source = intent.getIntExtra(StringDecoder.decode(""), -1);
            String path = intent.getStringExtra(StringDecoder.decode(""));
            // A missing source extra defaults to -1, so only an explicit 1 takes the direct-open
            // branch.
            if ((source == 1) && (!TextUtils.isEmpty(path))) {
                ChannelNames.openFile(this, path, ChannelNames.getMimeType(path), new File(path).length(), StringDecoder.decode(""));
                if (ActivityStack.getActivities().size() > 0) {
                    finishToHome = true;
                    finish();
                }
            }
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            params.putString(StringDecoder.decode(""), ChannelNames.getMimeType(path));
            if (source != 1) {
                params.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                params.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            EventTracker.logBundleEvent(67262581, params);
        }
        super.onCreate(savedInstanceState);
        // After process recreation, pulls back the fragment saved by onSaveInstanceState under the
        // same decoded key.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                fragments = new AbstractStorageFragment[]{(AbstractStorageFragment) fragmentManager.getFragment(savedInstanceState, StringDecoder.decode(""))};
            }
        }
        setContentView(R.layout.activity_download_tab);
        this.startTab = getIntent().getIntExtra(extraTabIndex, 0);
        this.titles = new SparseArray<>(1);
        this.titles.put(R.string.tab_files, getString(R.string.tab_files));
        this.selectionToolbar = ((SelectionToolbar) findViewById(R.id.selection_toolbar));
        this.selectionToolbar.setViewClickListener(this.selectionListener);
        this.defaultToolbar = ((HomeToolbar) findViewById(R.id.toolbar));
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.firstIconButton = ((ImageView) findViewById(R.id.btn_settings));
        this.secondIconButton = ((ImageView) findViewById(R.id.btn_help));
        this.tipView = findViewById(R.id.tv_tip_indicator);
        this.firstIconButton.setImageResource(R.drawable.selector_toolbar_icon_setting);
        this.secondIconButton.setImageResource(R.drawable.selector_toolbar_icon_help);
        this.deleteButton = ((ImageView) findViewById(R.id.btn_delete));
        this.deleteButton.setImageResource(R.drawable.selector_btn_del);
        this.firstIconButton.setOnClickListener(this);
        this.secondIconButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.viewPager = ((ScrollablePager) findViewById(R.id.pager));
        this.tipBanner = ((TipBanner) findViewById(R.id.tip_banner));
        // Night mode uses fixed theme colours and masks. Otherwise ImageLoader tints the icons and
        // applies themed backgrounds and text colour.
        if (AppConfig.getInstance().nightMode) {
            findViewById(R.id.toolbar_container).setBackgroundColor(this.context.getResources().getColor(R.color.windowBackgroundDefaultThemeColor));
            this.selectionToolbar.setBackgroundColor(this.context.getResources().getColor(R.color.windowBackgroundSelectionToolbarNightColor));
            ((ImageView) findViewById(R.id.btn_delete)).setColorFilter(this.context.getResources().getColor(R.color.automaticImageMaskColor));
            ((ImageView) findViewById(R.id.btn_settings)).setColorFilter(this.context.getResources().getColor(R.color.automaticImageMaskColor));
            ((ImageView) findViewById(R.id.btn_help)).setColorFilter(this.context.getResources().getColor(R.color.automaticImageMaskColor));
        } else {
            ImageLoader.getInstance(this.context).tintIcon((ImageView) findViewById(R.id.btn_delete));
            ImageLoader.getInstance(this.context).tintIcon((ImageView) findViewById(R.id.btn_settings));
            ImageLoader.getInstance(this.context).tintIcon((ImageView) findViewById(R.id.btn_help));
            ImageLoader.getInstance(this.context).applyToolbarBackground(findViewById(R.id.toolbar_container), this);
            ImageLoader.getInstance(this.context).applyBackground(this.selectionToolbar);
            ImageLoader.getInstance(this.context).applyTextColor((TextView) findViewById(2131231147));
        }
        this.selectionBar = ((LinearLayout) findViewById(R.id.selection_bar));
        this.selectionBar.setOnClickListener(this);
        ImageLoader.getInstance(this.context).applyBarStyle(this.selectionBar, false);
        // itemListener is a field declared further down, but field initializers run before
        // onCreate, so the reference is already set here.
        DownloadListFragment listFragment = new DownloadListFragment();
        listFragment.listener = this;
        listFragment.itemListener = this.itemListener;
        this.fragments = new AbstractStorageFragment[]{listFragment};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(adapter);
        // setCurrentItem is called only when the pager is not already on the requested tab.
        if (this.viewPager.getCurrentItem() != this.startTab) {
            this.viewPager.setCurrentItem(this.startTab);
        }
        TipBanner banner = this.tipBanner;
        banner.owner = this;
        banner.getContext().getApplicationContext();
        // The tip is shown once: with the help message while help is new, otherwise the plain tip
        if (AppConfig.getInstance().isHelpNew() && !PrefsWriter.getBoolean(banner.getContext().getApplicationContext(),
                StringDecoder.decode(""), false)) {
            banner.messageView.setText(2131690108);
            banner.setVisibility(View.VISIBLE);
            if (banner.tipHandler != null) {
                // Asks the banner's own handler to process message 1 after 6000 ms, which is 6
                // seconds.
                banner.tipHandler.sendEmptyMessageDelayed(1, 6000L);
            }
            // Records in preferences that the tip was shown, then logs the display event.
            PrefsWriter.putBoolean(banner.getContext().getApplicationContext(), StringDecoder.decode(""), true);
            PrefsWriter.putBoolean(banner.getContext().getApplicationContext(), StringDecoder.decode(""), true);
            EventTracker.logUiEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (!PrefsWriter.getBoolean(banner.getContext().getApplicationContext(), StringDecoder.decode(""), false)) {
            banner.setVisibility(View.VISIBLE);
            if (banner.tipHandler != null) {
                banner.tipHandler.sendEmptyMessageDelayed(1, 6000L);
            }
            PrefsWriter.putBoolean(banner.getContext().getApplicationContext(), StringDecoder.decode(""), true);
            EventTracker.logUiEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The indicator follows the help-new flag. The help button clears that flag and hides the
        // indicator.
        if (AppConfig.getInstance().isHelpNew()) {
            this.tipView.setVisibility(View.VISIBLE);
        } else {
            this.tipView.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra(extraFlag, false)) {
            EventTracker.logSimpleEvent(StringDecoder.decode(""));
        }
        ImageLoader.getInstance(this.context).applyTheme(this);
        // The cleaner starts only with storage permission, either right away or after a grant. A
        // denial leaves it stopped for this screen.
        if (!PermissionHelper.hasStoragePermission(this.context)) {
            PermissionHelper.requestPermission(this.context, this.context.getString(2131690374), StringDecoder.decode(""), new PermissionCallback() {
                @Override
                public final void onGranted(String[] permissions) {
                    DownloadCleaner.getInstance(DownloadTabActivity.this).start();
                }

                @Override
                public final void onDenied(String[] permissions) {
                }
            });
        } else {
            DownloadCleaner.getInstance(this).start();
        }
        PrefsWriter.putBoolean(this.context, StringDecoder.decode(""), true);
        // Reads the path extra. Since getIntent() was already dereferenced above, this check only
        // guards the read itself.
        if (getIntent() != null) {
            currentPath = getIntent().getStringExtra(extraPath);
        }
        // Marks page 2 with PageCounter; handleIntent repeats this for each delivered intent.
        PageCounter.getInstance(this.context).markPage(2);
        this.enterTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart schedules the current intent for handleIntent one second later, on a new
        // Handler on the main thread. Intents arriving afterwards go straight through onNewIntent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                handleIntent(getIntent());
            }
        }, 1000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the time spent only within 0 to 172800000 ms (48 hours), so a clock jump backwards
        // or a very long gap is dropped. For example, entering at t and stopping 90000 ms later
        // logs 90000. Resetting to 0 keeps a later stop from logging again.
        if (this.enterTime > 0L) {
            long duration = System.currentTimeMillis() - this.enterTime;
            if ((duration >= 0L) && (duration <= 172800000L)) {
                EventTracker.logDuration(StringDecoder.decode(""), currentPath, duration);
            }
            this.enterTime = 0L;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check because onResume could run when the toolbar lookup in onCreate has not
        // produced a view.
        if (this.selectionToolbar != null) {
            this.selectionToolbar.setNightMode(AppConfig.getInstance().nightMode);
        }
    }

    /**
     * With zero items the delete button is dimmed to 0.2 alpha and disabled. With any items, or
     * with no fragment at all, it is fully opaque and enabled.
     */
    private void updateDeleteButton() {
        AbstractStorageFragment fragment = currentFragment();
        if ((fragment != null) && (fragment.getItemCount() <= 0)) {
            this.deleteButton.setAlpha(0.2F);
            this.deleteButton.setEnabled(false);
            return;
        }
        this.deleteButton.setAlpha(1.0F);
        this.deleteButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Clears the static path and removes every pending callback and message from the cleaner's
        // handler, because the cleaner is a shared instance that outlives this activity.
        super.onDestroy();
        currentPath = "";
        PrefsWriter.putBoolean(this.context, StringDecoder.decode(""), false);
        DownloadCleaner cleaner = DownloadCleaner.getInstance(this.context);
        if (cleaner.cleanupHandler != null) {
            cleaner.cleanupHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onAdRequested() {
        AdLoader.getInstance(this).preload(7);
    }

    @Override
    public final void onAdShown() {
        UsageLogger.log(StringDecoder.decode(""));
        AdLoader.getInstance(this).onEvent(7);
    }

    /**
     * putFragment throws IllegalStateException for a fragment not attached to the manager, so the
     * fragment is saved only once isAdded() is true.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            AbstractStorageFragment[] fragments = this.fragments;
            if ((fragments[0] != null) && (fragments[0].isAdded())) {
                fragmentManager.putFragment(outState, StringDecoder.decode(""), this.fragments[0]);
            }
        }
    }

    /**
     * Indexes fragments by the pager position, which is 0 until the pager is assigned.
     */
    private AbstractStorageFragment currentFragment() {
        return fragments[currentTabIndex()];
    }

    @Override
    public void onClick(View view) {
        if (this.tipBanner != null) {
            this.tipBanner.setVisibility(View.GONE);
        }
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.selection_bar) {
            AbstractStorageFragment fragment = currentFragment();
            if (fragment.getSelectedCount() != 0) {
                fragment.refresh();
            }
        } else if (id == R.id.btn_delete) {
            enterSelectionMode();
        } else if (id == R.id.btn_settings) {
            startActivity(new Intent(context, SettingsActivity.class));
            EventTracker.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (id == R.id.btn_help) {
            startActivity(new Intent(context, HelpActivity.class));
            // Opening help clears the help-new flag and hides the indicator, so it stays hidden on
            // later visits.
            AppConfig.getInstance().setHelpNew(false);
            tipView.setVisibility(View.GONE);
            EventTracker.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Switches the fragment to its loading state, updates the count text, locks pager swiping and
     * swaps the default toolbar for the selection toolbars.
     */
    private void enterSelectionMode() {
        EventTracker.logUiEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        AbstractStorageFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.setLoading(true);
            updateSelectionCount();
        }
        if (this.viewPager != null) {
            this.viewPager.setDisableScroll(true);
        }
        this.selectionBar.setVisibility(View.VISIBLE);
        this.selectionToolbar.setVisibility(View.VISIBLE);
        this.defaultToolbar.setVisibility(View.GONE);
    }

    /**
     * Reverses enterSelectionMode. updateDeleteButton runs last, after setLoading(false), so it
     * reads the fragment's final item count.
     */
    private void exitSelectionMode() {
        this.selectionBar.setVisibility(View.GONE);
        this.defaultToolbar.setVisibility(View.VISIBLE);
        this.selectionToolbar.setVisibility(View.GONE);
        if (this.viewPager != null) {
            this.viewPager.setDisableScroll(false);
        }
        updateSelectionCount();
        currentFragment().setLoading(false);
        updateDeleteButton();
    }

    /**
     * Returns 0 before onCreate assigns the pager, so currentFragment still indexes a valid slot.
     */
    private int currentTabIndex() {
        if (this.viewPager != null) {
            return this.viewPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * getTotalCount is subtracted from getItemCount to get the selectable total. For example, 5
     * items, a total count of 1 and 4 selected gives 4 == 5 - 1, so select-all shows as checked.
     * One format string is used when any are selected and another when none are.
     */
    private void updateSelectionCount() {
        AbstractStorageFragment fragment = currentFragment();
        if (fragment == null) {
            return;
        }
        int disabledCount = fragment.getTotalCount();
        int totalCount = fragment.getItemCount();
        int selectedCount = fragment.getSelectedCount();
        this.selectionToolbar.setIsSelectedAll(selectedCount == totalCount - disabledCount);
        if (selectedCount > 0) {
            this.selectionToolbar.setSelectedCountText(String.format(this.context.getString(2131690077), new Object[]{Integer.valueOf(selectedCount)}));
            return;
        }
        this.selectionToolbar.setSelectedCountText(String.format(this.context.getString(2131690076), new Object[]{Integer.valueOf(selectedCount)}));
    }

    /**
     * The back button always closes the screen, so finish() can still redirect to MainActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (currentFragment().isEmpty()) {
            exitSelectionMode();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        if (this.finishToHome) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public final void onSelectionDone() {
        exitSelectionMode();
    }

    @Override
    public final void onItemsChanged() {
        updateDeleteButton();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Ignores null. Otherwise it updates currentPath from the path extra, marks the page and
     * forwards the intent to the shown fragment.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        currentPath = intent.getStringExtra(extraPath);
        PageCounter.getInstance(this.context).markPage(2);
        AbstractStorageFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }

    /**
     * Maps a download to 1 for audio, 0 for video and -1 otherwise, including a null MIME type.
     * When the MIME equals the decoded constant, the kind comes from the file name; otherwise it
     * comes from the MIME type.
     */
    public static int resolveMediaType(DownloadInfo info) {
        String mimeType = info.mMimeType;
        int mediaType = -1;
        if (mimeType != null) {
            int kind;
            if (TextUtils.equals(info.mMimeType, StringDecoder.decode(""))) {
                ChannelNames.FileInfo fileInfo = ChannelNames.getFileInfo(info.mFileName);
                if (fileInfo != null) {
                    kind = fileInfo.kind;
                } else {
                    kind = -1;
                }
            } else {
                kind = ChannelNames.getKindFromMime(info.mMimeType);
            }
            if (ChannelNames.isAudioKind(kind)) {
                mediaType = 1;
            } else if (ChannelNames.isVideoKind(kind)) {
                mediaType = 0;
            }
        }
        return mediaType;
    }

    /**
     * Handles per-item actions from the list. Every branch ignores items that are not
     * DownloadAdapter.DownloadItem, and most return early on a null item or a missing fragment.
     */
    private ItemListener itemListener = new ItemListener() {
        @Override
        public final void onItemAddedAt(Object item, int position) {
            if (item == null) {
                return;
            }
            AbstractStorageFragment fragment = currentFragment();
            if (fragment == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                // While the fragment reports isEmpty(), a tap toggles the item's selection, passes
                // the position to setProgress and refreshes the count. Otherwise only a
                // DownloadListFragment binds the item.
                if (fragment.isEmpty()) {
                    // XOR with true flips the flag: false becomes true and true becomes false.
                    downloadItem.selected ^= true;
                    fragment.setProgress(position);
                    updateSelectionCount();
                    return;
                }
                if (fragment instanceof DownloadListFragment) {
                    fragment.bindItem(item);
                }
            }
        }

        @Override
        public final void onItemRemoved(Object item) {
            if (item == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                Uri uri = MediaThumbnail.getFileUri(context, null, new File(downloadItem.info.mFileName));
                if (uri == null) {
                    DialogUtils.showToast(context, context.getString(2131689718));
                    return;
                }
                EventTracker.logFileEvent(StringDecoder.decode(""), ChannelNames.getExtension(downloadItem.info.mFileName));
                FileShare.Builder builder = new FileShare.Builder(DownloadTabActivity.this);
                builder.action = StringDecoder.decode("");
                builder.uri = uri;
                builder.title = context.getString(2131690264);
                builder.build().show();
            }
        }

        @Override
        public final void onItemStarted(Object item) {
            if (item == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                downloadItem.selected = true;
                EventTracker.logFileAction(StringDecoder.decode(""), ChannelNames.getExtension(downloadItem.info.mFileName), "");
            }
            AbstractStorageFragment fragment = currentFragment();
            if (fragment == null) {
                return;
            }
            fragment.refresh();
        }

        @Override
        public final void onItemPaused(Object item) {
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                TaskExecutor.getInstance().execute(() -> moveToMediaFolder(item));
            }
        }

        // Runs on the executor thread and does nothing when the source file is missing. The UI is
        // touched only through messageHandler at the end.
        private void moveToMediaFolder(Object item) {
            DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
            if (ChannelNames.exists(downloadItem.info.mFileName)) {
                int mediaType = resolveMediaType(downloadItem.info);
                // Takes the text after the last occurrence of the decoded separator; when there is
                // none, lastIndexOf gives -1 and the whole path is kept.
                String name = downloadItem.info.mFileName.substring(downloadItem.info.mFileName.lastIndexOf(StringDecoder.decode("")) + 1);
                String target;
                // Video (0) and audio (1) get a target built by DownloadCleaner.buildFileName in
                // the download directory. Any other type leaves the target empty, and the move is
                // skipped below.
                if (mediaType == 0) {
                    String dir = ChannelNames.getDownloadDir();
                    String separator = File.separator;
                    DownloadCleaner.getInstance(context);
                    target = dir + separator + DownloadCleaner.buildFileName(name, 0);
                } else if (mediaType == 1) {
                    String dir = ChannelNames.getDownloadDir();
                    String separator = File.separator;
                    DownloadCleaner.getInstance(context);
                    target = dir + separator + DownloadCleaner.buildFileName(name, 1);
                } else {
                    target = "";
                }
                // Avoid overwriting an existing file by adding a timestamp to the name
                if (ChannelNames.exists(target)) {
                    // Splits at the last occurrence of the decoded separator and inserts the
                    // current millis before the extension. An index of 0 or -1 leaves the target
                    // unchanged.
                    int dotIndex = name.lastIndexOf(StringDecoder.decode(""));
                    if (dotIndex > 0) {
                        String extension = name.substring(dotIndex + 1);
                        String newName = name.substring(0, dotIndex) + System.currentTimeMillis() + StringDecoder.decode("") + extension;
                        String dir = ChannelNames.getDownloadDir();
                        String separator = File.separator;
                        DownloadCleaner.getInstance(context);
                        target = dir + separator + DownloadCleaner.buildFileName(newName, mediaType);
                        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + newName);
                    }
                }
                // Order matters: copy, then delete the original, then drop the old database row by
                // its old id. After that the info is updated and re-inserted to get a new id,
                // registered with the cleaner, and finally the handler is asked to clear the list.
                if (!TextUtils.isEmpty(target)) {
                    ChannelNames.copyFile(downloadItem.info.mFileName, target);
                    ChannelNames.deleteFile(downloadItem.info.mFileName);
                    DownloadManager downloadManager = DownloadManager.getInstance(context);
                    downloadManager.delete(true, downloadItem.info.mId);
                    // Keeps the old path in mOriginPath before mFileName is replaced with the
                    // target.
                    downloadItem.info.mOriginPath = downloadItem.info.mFileName;
                    downloadItem.info.mFileName = target;
                    downloadItem.info.mDownloadType = 1;
                    long id = downloadManager.insert(downloadItem.info);
                    downloadItem.info.mId = id;
                    DownloadCleaner.getInstance(context).add(downloadItem.info);
                    messageHandler.sendMessage(messageHandler.obtainMessage(1002, downloadItem));
                }
            }
        }

        @Override
        public final void onItemUpdated(Object item) {
            if (item == null) {
                return;
            }
            AbstractStorageFragment fragment = currentFragment();
            if (fragment == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                fragment.showRenameDialog(downloadItem);
                EventTracker.logFileAction(StringDecoder.decode(""), ChannelNames.getExtension(downloadItem.info.mFileName), StringDecoder.decode(""));
            }
        }

        @Override
        public final void onItemAdded(Object item) {
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                ((DownloadAdapter.DownloadItem) item).selected ^= true;
            }
            DownloadTabActivity.this.enterSelectionMode();
        }

        @Override
        public final void onItemRemovedAt(Object item, int progress) {
            if (item == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                if (downloadItem.info == null) {
                    return;
                }
                DownloadInfo info = downloadItem.info;
                if (progress > minPlayableSize) {
                    PlayerLocalVideoListActivity.StartMeWithDownLoading(DownloadTabActivity.this, info.mFileName, info.mTotalByte, info.mMediaUrl);
                    PlayStats.logPlayback(info.mMediaUrl, "", "" + info.mTotalByte, true);
                    return;
                }
                DialogUtils.showToastWithDuration(context, context.getString(2131689779), 0);
                PlayStats.logPlayback(info.mMediaUrl, "", "" + info.mTotalByte, false);
            }
        }

        @Override
        public final void onItemCompleted(Object item) {
            if (item == null) {
                return;
            }
            if ((item instanceof DownloadAdapter.DownloadItem)) {
                DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
                if ((downloadItem.info != null) && (!TextUtils.isEmpty(downloadItem.info.mReferer))) {
                    ReferrerUtils.open(DownloadTabActivity.this.context, downloadItem.info.mReferer, true);
                }
            }
        }
    };

    /**
     * Serves the stored fragment instances. FragmentPagerAdapter calls getItem only for positions
     * whose fragment is not already in the manager, and getCount follows the array length.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return DownloadTabActivity.this.fragments.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            SparseArray titleArray = DownloadTabActivity.this.titles;
            AbstractStorageFragment[] storageFragments = DownloadTabActivity.this.fragments;
            return (CharSequence) titleArray.get(R.string.tab_files);
        }

        @Override
        public final Fragment getItem(int position) {
            return DownloadTabActivity.this.fragments[position];
        }
    }

    /**
     * Package-private and declared last. It is null until onCreate assigns it, and currentTabIndex
     * and the selection-mode helpers handle that.
     */
    ScrollablePager viewPager;
}
