/*
 * Shows the download tasks in a recycler view, split into an unfinished section under a header row
 * and a finished section under a footer row, and handles row taps, renames and bulk deletes.
 * loadDownloads rebuilds the shared items list from the task manager. The download listener either
 * patches one row through updateItem or moves a finished task between the sections. Thumbnail
 * loading, task removal and file deletion are posted to a DownloadMessageHandler on the main
 * looper, which reads and writes this fragment's fields directly. onActivityCreated must run
 * before any listener event or refresh, because it creates the items list, the adapter and that
 * handler.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import defPackage.DownloadTabActivity;
import defPackage.CustomListView;
import defPackage.PlayerActivity;
import defPackage.SettingsActivity;

import com.valteto.widget.NoIndexOutLinearLayoutManger;
import com.okdownload.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadListFragment extends AbstractStorageFragment implements View.OnClickListener {
	/**
	 * Set in onActivityCreated; the message handler also uses it to remove tasks.
	 */
	DownloadManager taskManager;

	/**
	 * Created the first time updateCount sees an empty list, then reused for the suggestion list
	 * view.
	 */
	private HotSiteAdapter footerAdapter;

	/**
	 * Notified on resume and after the message handler finishes a bulk removal or file cleanup;
	 * may be null.
	 */
	public TaskCallback listener;

	private LinearLayout actionLayout;

	private CustomListView listView;

	private TextView emptyTextView;

	private static final String EMPTY_TEXT = StringDecoder.decode("");

	/**
	 * Set by setLoading and returned by isEmpty; while it is true, refreshIfVisible does not
	 * reload the list.
	 */
	private boolean hidden;

	private DownloadAdapter downloadAdapter;
	/**
	 * Copied into the adapter in onActivityCreated, so it must be assigned before that call to
	 * reach the adapter.
	 */
	public ItemListener itemListener;

	/**
	 * Status label chosen in onVisibleToUser and passed to the tracker.
	 */
	protected String title2 = StringDecoder.decode("");

	/**
	 * View type values handed to the adapter through DownloadItem.viewType: the first two mark
	 * task rows, the last two mark section rows, which carry no info.
	 */
	private final byte ITEM_VIEW_DOWNLOADING = 2;

	private final byte ITEM_VIEW_COMPLETED = 1;

	private final byte VIEW_TYPE_DOWNLOAD_HEADER = 3;
	private final byte VIEW_TYPE_DOWNLOAD_FOOTER = 4;

	/**
	 * Section rows; each is null while its section is absent, and at most one of each is in items.
	 */
	private DownloadAdapter.DownloadItem headerItem;
	private DownloadAdapter.DownloadItem footerItem;

	/**
	 * Backing list shared with the adapter, so it is changed in place and never replaced; it is
	 * null until onActivityCreated.
	 */
	private ArrayList<DownloadAdapter.DownloadItem> items = null;

	/**
	 * Set by the message handler while it removes tasks; while it is true, refreshIfVisible skips
	 * the reload.
	 */
	boolean busy;

	private boolean loading = false;

	/**
	 * Overwritten in onActivityCreated from preferences, with 30 as the fallback.
	 */
	public static int sRefreshInterval = 30;


	private String statusText = "";

	/**
	 * Message 1 carrying a DownloadInfo redraws only the matching row, and any other payload
	 * redraws the whole list; the message handler posts here after filling in a thumbnail.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.obj != null && msg.obj instanceof DownloadInfo) {
					DownloadInfo info = (DownloadInfo) msg.obj;
					updateItem(info);
				} else {
					downloadAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Entering or leaving edit mode marks every row, section rows included, as selected or not.
	 */
	@Override
	public final void setEditMode(boolean editMode) {
		updateChecked(editMode);
	}

	/**
	 * Created in onActivityCreated; onCompleted and loadDownloads post to it, so they must not run
	 * before then.
	 */
	private Handler fileHandler = null;

	/**
	 * Registered in onActivityCreated and removed in onDestroy; most events only redraw the row
	 * with the same id.
	 */
	private DownloadListener downloadL = new DownloadListener() {
		@Override
		public final void onCreate(long id) {

		}

		@Override
		public final void onFailed(DownloadInfo info) {
			updateItem(info);
		}

		// Moves the finished task from the unfinished section to the top of the finished section.
		// It creates the footer if needed and drops the header once no unfinished rows remain.
		@Override
		public final void onCompleted(DownloadInfo completed) {
			// The footer is appended, so with a header present the list reads header, unfinished
			// rows, footer, finished rows.
			if (footerItem == null) {
				footerItem = new DownloadAdapter.DownloadItem(VIEW_TYPE_DOWNLOAD_FOOTER);
				items.add(footerItem);
			}

			DownloadAdapter.DownloadItem item = null;

			// Stops at the first row with the same id. If nothing matches, item is left holding
			// the last row scanned, and the check below replaces it.
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);

				if (item.info != null && item.info.mId == completed.mId) {
					item.viewType = ITEM_VIEW_COMPLETED;
					item.info = completed;
					items.remove(item);

					break;
				}
			}
			// A fresh row is built when the list was empty or no row matched; a matched row always
			// has item.info equal to completed.
			if (item == null || item.info != completed) {
				item = new DownloadAdapter.DownloadItem(completed);
				item.viewType = ITEM_VIEW_COMPLETED;
			}

			// first section item (header or footer) after the leading one
			int completedIndex = -1;

			// Starting at 1 skips the leading section row. For example, with header, two tasks,
			// footer, this finds the footer at 3, and the finished row goes in at 4. If no
			// info-less row exists past index 0, completedIndex stays -1 and the insert and redraw
			// below do not happen.
			for (int index = 1; index < items.size(); index++) {
				DownloadAdapter.DownloadItem downloadItem = items.get(index);
				DownloadInfo info = downloadItem.info;

				if (info == null) {
					completedIndex = index;

					break;
				}
			}

			if (completedIndex != -1) {
				// Type 1 tasks get no row here, matching loadDownloads, which leaves finished type
				// 1 tasks out; they get a notifier further down instead.
				if (item.info.mDownloadType != 1) {
					items.add(completedIndex + 1, item);
				}

				Iterator iterator = items.iterator();

				// Stays true only while no row seen so far has the downloading view type; once the
				// iterator ends, the header is removed if it still holds.
				boolean downloading = true;

				do {
					if (!iterator.hasNext()) {

						if (downloading && headerItem != null) {
							items.remove(headerItem);
							headerItem = null;
						}

						downloadAdapter.notifyDataSetChanged();

						// The new finished row's thumbnail load is posted as message 2, delayed by
						// 500 ms.
						fileHandler.sendMessageDelayed(fileHandler
								.obtainMessage(2, item), 500);
						break;
					}

					DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) iterator.next();
					downloading &= !(downloadItem.viewType == ITEM_VIEW_DOWNLOADING);
				} while (true);
			}

			// An open progress popup from the adapter is closed, and any error from dismiss is
			// ignored.
			DownloadAdapter adapter = downloadAdapter;
			if (adapter.progressPopup != null) {
				ProgressPopup popup = adapter.progressPopup;
				if (popup.dialog != null && popup.dialog.isShowing()) {
					try {
						popup.dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
			// Type 1 tasks get a TaskNotifier shown in place of a list row.
			if (item.info.mDownloadType == 1) {
				TaskNotifier notifier = new TaskNotifier(DownloadListFragment.this.getActivity());
				notifier.show();
			}

		}

		@Override
		public final void onWait(DownloadInfo info) {
			updateItem(info);
		}

		@Override
		public final void onProgress(DownloadInfo info) {
			updateItem(info);
		}

		@Override
		public final void onCancel(DownloadInfo info) {
		}

		// Start and pending events carry only an id, so the whole list is reloaded instead of one
		// row.
		@Override
		public final void onStart(long id) {
			refreshIfVisible();
		}

		@Override
		public final void onPause(DownloadInfo info) {
			updateItem(info);
		}

		@Override
		public final void onPending(long id) {
			refreshIfVisible();
		}
	};

	/**
	 * Redraws a single adapter position and does nothing before the adapter exists.
	 */
	@Override
	public final void setProgress(int position) {
		if (downloadAdapter != null) {
			downloadAdapter.notifyItemChanged(position);
		}
	}

	@Override
	public final boolean isEmpty() {
		return hidden;
	}

	@Override
	public final void setLoading(boolean loading) {
		this.hidden = loading;
		if (hidden) {
			if (fullScreenLayout != null) {
				fullScreenLayout.setVisibility(View.GONE);
			}

			if (bannerLayout != null) {
				bannerLayout.setVisibility(View.GONE);
			}

			if (downloadAdapter != null) {
				downloadAdapter.setHidden(hidden);
			}

			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} else {
			if (fullScreenLayout != null) {
				fullScreenLayout.setVisibility(View.VISIBLE);
			}

			if (downloadAdapter != null) {
				downloadAdapter.setHidden(hidden);
				// The parameter is false on this branch, so every row is deselected.
				updateChecked(loading);
				updateBannerVisibility();
				updateCount();
			}

			if (adView != null) {
				adView.show();
			}
		}

	}

	@Override
	public final int getItemCount() {
		int totalCount = 0;

		if (items != null) {
			totalCount = items.size();
		}

		return totalCount;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		actionLayout = (LinearLayout) view.findViewById(R.id.ymall_page);
		listView = (CustomListView) view.findViewById(R.id.prompt_view);
		emptyTextView = (TextView) view.findViewById(R.id.config_file);

		actionLayout.setOnClickListener(this);

		// Runs the ad and status-tracking work once the views have been looked up.
		onVisibleToUser();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The handler must exist before refreshIfVisible below, because loadDownloads posts
		// thumbnail messages to it.
		fileHandler = new DownloadMessageHandler(this, Looper.getMainLooper());

		items = new ArrayList<>();

		taskManager = DownloadManager.getInstance(context);

		downloadAdapter = new DownloadAdapter(this.getActivity(), items);
		recyclerView.setLayoutManager(new NoIndexOutLinearLayoutManger(context));
		SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
		// With change animations off, the frequent notifyItemChanged calls from progress events
		// redraw rows in place instead of cross-fading them.
		itemAnimator.setSupportsChangeAnimations(false);

		downloadAdapter.itemListener = itemListener;

		recyclerView.setAdapter(downloadAdapter);

		// The list is filled before the listener is added, so every event finds rows to patch.
		refreshIfVisible();

		taskManager.addListener(downloadL);

		// Falls back to 30 when the preference is absent.
		sRefreshInterval = Prefs.getInt(StringDecoder.decode(""), 30);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.ymall_page) {
			Navigator.open(context, StringDecoder.decode(""));

			EventTracker.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if (uiHandler != null) {
			// Drops any pending redraw messages so they do not reach the adapter after
			// destruction.
			uiHandler.removeMessages(1);
		}

		taskManager.removeListener(downloadL);
	}

	/**
	 * Rebuilds items from all tasks. Finished type 1 tasks are dropped, a header goes at 0 if any
	 * unfinished task exists, a footer goes at the end if any finished one does, and each task is
	 * then placed in its section.
	 */
	private void loadDownloads() {
		List<DownloadInfo> infos = taskManager.getAllTasks();

		items.clear();

		headerItem = null;
		footerItem = null;

		if (infos != null) {
			List<DownloadInfo> invalidTasks = new ArrayList<>();

			for (DownloadInfo info : infos) {
				// Finished tasks of download type 1 are never listed.
				if (info.mStatus == 200 && info.mDownloadType == 1) {
					invalidTasks.add(info);
				}
			}

			int invalidTasksCount = invalidTasks.size();
			if (invalidTasksCount > 0) {
				infos.removeAll(invalidTasks);
			}

			// Only section rows are added in this loop; for example, tasks with statuses 192 and
			// 200 yield [header, footer].
			for (DownloadInfo info : infos) {
				if (info.mStatus != 200) {
					if (headerItem == null) {
						headerItem = new DownloadAdapter.DownloadItem(VIEW_TYPE_DOWNLOAD_HEADER);
						items.add(0, headerItem);
					}
				} else if (footerItem == null) {
					footerItem = new DownloadAdapter.DownloadItem(VIEW_TYPE_DOWNLOAD_FOOTER);
					items.add(footerItem);
				}
			}

			// unfinished downloads go right below the header, in order
			int insertIndex = 0;
			// Walking backwards while insertIndex counts up from 1 reverses the order. Unfinished
			// tasks A, B, C are visited C, B, A and land at 1, 2, 3, giving header, C, B, A.
			// Finished rows are appended after the footer, also in reverse.
			for (int index = infos.size() - 1; index >= 0; --index) {
				DownloadInfo safeInfo = infos.get(index);
				// A task with control 1 and status 190 or 192 is shown with status 193. Only this
				// DownloadInfo object changes; nothing is written back in this method.
				if (safeInfo.mControl == 1 && (safeInfo.mStatus == 190
						|| safeInfo.mStatus == 192)) {
					safeInfo.mStatus = 193;
				}

				// After the clear, only rows added earlier in this loop can match, so a repeated
				// id updates its row instead of adding a second one.
				if (!updateItem(safeInfo)) {
					DownloadAdapter.DownloadItem itemData = new DownloadAdapter.DownloadItem(safeInfo);

					if (safeInfo.mStatus != 200) {
						insertIndex++;
						itemData.viewType = ITEM_VIEW_DOWNLOADING;
						items.add(insertIndex, itemData);
					} else {
						itemData.viewType = ITEM_VIEW_COMPLETED;
						items.add(itemData);
						// Each finished row gets a thumbnail request as soon as it is added.
						fileHandler.sendMessage(fileHandler
								.obtainMessage(2, itemData));
					}
				}
			}
		}

		if (uiHandler != null) {
			// A message with no object makes uiHandler redraw the whole list.
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Replaces the info of the first row with the same id and redraws that position. It returns
	 * false when no row matches, for example for a task not yet listed.
	 */
	private boolean updateItem(DownloadInfo info) {
		int totalCount = getItemCount();

		int dataIndex;

		for (dataIndex = 0; dataIndex < totalCount; ++dataIndex) {
			DownloadAdapter.DownloadItem itemData = items.get(dataIndex);
			if (itemData.info != null && itemData.info.mId == info.mId) {
				itemData.info = info;
				downloadAdapter.notifyItemChanged(dataIndex);
				return true;
			}
		}

		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloads the rows on each resume unless hidden or busy, then notifies the listener.
		refreshIfVisible();
		if (listener != null) {
			listener.onItemsChanged();
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void onVisibleToUser() {
		super.onVisibleToUser();
		try {
			if (adView != null && adView.getVisibility() != View.VISIBLE) {
				adView.show();
			}
			// new Handler() posts to the calling thread's looper; the getActivity check skips the
			// work if the fragment was detached in the meantime.
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					if (DownloadListFragment.this.getActivity() != null) {
						if (container.getVisibility() == View.VISIBLE) {
							title2 = firstString;
						} else {
							List<DownloadInfo> tasks = DownloadManager.getInstance(context).getCompletedTasks();
							int taskCount = tasks != null ? tasks.size() : 0;

							if (taskCount == 0) {
								title2 = secondString;
							} else {
								title2 = thirdString;
							}
						}
						EventTracker.trackStatus(StringDecoder.decode(""), DownloadTabActivity.currentPath, title2);
					}

				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the full row count, section rows included.
	 */
	private void updateCount() {
		int totalCount;

		if (items != null) {
			totalCount = items.size();
		} else {
			totalCount = 0;
		}

		updateCount(totalCount);
	}

	@Override
	protected final void updateCount(int totalCount) {
		super.updateCount(totalCount);

		if (totalCount == 0) {
			if (context != null) {
				// The adapter and selector are set once; later calls only swap in the holder's
				// current items.
				if (footerAdapter == null) {
					footerAdapter = new HotSiteAdapter(context, StringDecoder.decode(""));
					listView.setAdapter(footerAdapter);
					listView.setSelector(new ColorDrawable(0));
				}

				HotSiteDataHolder manager = HotSiteDataHolder.getInstance();

				List<SourceItem> sources = manager.items;

				// If the holder has no items yet, the views keep whatever visibility they had.
				if (sources != null && sources.size() > 0) {
					HotSiteDataHolder sourceMgr = HotSiteDataHolder.getInstance();

					footerAdapter.setItems(sourceMgr.items, 4);
					footerAdapter.notifyDataSetChanged();

					listView.setVisibility(View.VISIBLE);
					emptyTextView.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	@Override
	public final void refresh() {
		if (getActivity() != null && !(items == null || items.isEmpty()) && !getActivity().isFinishing() && context != null) {
			ConfirmDialog dialog = new ConfirmDialog(getActivity(), AppConfig.getInstance().nightMode);
			dialog.setTitle(context.getString(R.string.delete_success));
			dialog.showCheckBox();
			dialog.checkBoxChecked = true;
			dialog.applyTheme();
			dialog.setPositiveButton(R.string.yes, view -> dismissDeleteDialog(dialog, view));
			dialog.setNegativeButton(R.string.file, view -> confirmDeleteSelected(dialog, view));
			DialogUtils.show(dialog);
		}
	}

	@Override
	public final void clearItems() {
		loadDownloads();
	}

	@Override
	public final int getSelectedCount() {
		int totalCount = getItemCount();

		int selectedCount = 0;

		for (int index = 0; index < totalCount; ++index) {
			DownloadAdapter.DownloadItem itemData = items.get(index);

			if (itemData != null && itemData.selected && itemData.info != null) {
				++selectedCount;
			}
		}

		return selectedCount;
	}

	@Override
	public final int getTotalCount() {
		int count = 0;
		if (headerItem != null) {
			++count;
		}

		if (footerItem != null) {
			++count;
		}

		return count;
	}

	/**
	 * Sets the flag on every row, section rows included, then redraws the whole list.
	 */
	private void updateChecked(boolean selected) {
		int count = getItemCount();

		for (int index = 0; index < count; ++index) {
			items.get(index).selected = selected;
		}

		if (downloadAdapter != null) {
			downloadAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Skips the reload while hidden or while the message handler is removing tasks.
	 */
	private void refreshIfVisible() {
		if (!hidden && !busy) {
			loadDownloads();
			updateCount();
		}

	}

	/**
	 * Acts on a tapped row by its status. 190 shows a toast; 192 becomes 193 and a column is
	 * written in the task table; 193 to 195 and 198 restart the task after a network check; 200
	 * opens the file; any other status shows the error dialog.
	 */
	private void handleItem(DownloadAdapter.DownloadItem item) {
		if (item == null) {
			return;
		}

		DownloadInfo info = item.info;
		if (info == null) {
			return;
		}

		if (context == null) {
			return;
		}

		if (!isAdded()) {
			return;
		}

		switch (info.mStatus) {
			case 190:
				DialogUtils.showToast(context, context.getString(R.string.sending_file), android.widget.Toast.LENGTH_SHORT);
				break;
			case 192:
				try {
					info.mStatus = 193;
					// The task manager's where-clause helpers take an array of ids; this one holds
					// a single id.
					long[] idArray = {info.mId};
					ContentValues values = new ContentValues();
					values.put(StringDecoder.decode(""), 1);
					taskManager.database.update(taskManager.tableName, values, DownloadManager.buildWhere(idArray), DownloadManager.buildArgs(idArray));
				} catch (IllegalArgumentException e) {
				}
				break;
			case 193:
			case 194:
			case 195:
			case 198:

				NetworkInfo net = new RemoteDownloadHelper(context).getNetworkState();
				// With no active network, only a toast is shown.
				if (net == null) {
					DialogUtils.showToast(context, context.getString(R.string.no_access), android.widget.Toast.LENGTH_SHORT);
					return;
				}
				// Restarts at once when the task accepts any network (-1) or the connection is
				// type 1, ConnectivityManager.TYPE_WIFI; type 0, TYPE_MOBILE, asks first, and
				// other types do nothing.
				if ((info.mSupportNetWork == -1) || (net.getType() == 1)) {
					restartTask(info);
					return;
				}

				if (net.getType() == 0) {
					// The showNetworkDialog setting picks which dialog appears; in both, the path
					// that continues stops the task before restarting it.
					if (AppConfig.getInstance().showNetworkDialog) {
						NetworkDialog dialog = new NetworkDialog(getActivity(), AppConfig.getInstance().nightMode);

						dialog.setTitle(R.string.network);
						if (AppConfig.getInstance().nightMode) {
							context.getResources().getColor(R.color.white_color);
						} else {
							context.getResources().getColor(R.color.accent_color);
						}

						dialog.applyTheme();
						dialog.setPositiveButton(new View.OnClickListener() {
							@Override
							public final void onClick(View view) {
								taskManager.stopTask(info.mId);
								restartTask(info);
								DialogUtils.dismiss(dialog);
								EventTracker.trackNetworkDialog(StringDecoder.decode(""), info.mMediaUrl, StringDecoder.decode(""));
							}
						});

						dialog.setNegativeButton(view -> {
							Intent intent = new Intent(context, SettingsActivity.class);
							context.startActivity(intent);
							DialogUtils.dismiss(dialog);
							EventTracker.trackNetworkDialog(StringDecoder.decode(""), info.mMediaUrl, StringDecoder.decode(""));
						});
						dialog.setNeutralButton(view -> {
							DialogUtils.dismiss(dialog);
							EventTracker.trackNetworkDialog(StringDecoder.decode(""), info.mMediaUrl, StringDecoder.decode(""));
						});

						DialogUtils.show(dialog);
						EventTracker.trackPrompt(StringDecoder.decode(""), info.mMediaUrl);
					} else {
						ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), AppConfig.getInstance().nightMode);

						confirmDialog.setTitle(R.string.network);
						if (AppConfig.getInstance().nightMode) {
							context.getResources().getColor(R.color.white_color);
						} else {
							context.getResources().getColor(R.color.accent_color);
						}

						confirmDialog.setCanceledOnTouchOutside(true);

						confirmDialog.setMessage(R.string.app_name);

						confirmDialog.setPositiveButton(R.string.yes, view -> DialogUtils.dismiss(confirmDialog));
						confirmDialog.setNegativeButton(R.string.cw, view -> {
							taskManager.stopTask(info.mId);
							restartTask(info);
							DialogUtils.dismiss(confirmDialog);
						});
						DialogUtils.show(confirmDialog);
					}
				}
				break;
			case 200:
				openFile(info);
				break;
			default:
				String errorMsg = ErrorMessages.getErrorMessage(context, info, false);
				showErrorDialog(info, errorMsg, true);
		}

	}

	/**
	 * Clears the item flag, then shows an error if the path is null or the file is missing.
	 * Otherwise the file goes to the player or to another app, and storage permission is requested
	 * first when missing, with the same work done on grant.
	 */
	private void openFile(DownloadInfo info) {
		// Returns early only when context is null and the fragment is also not added.
		if (info == null || (context == null && !isAdded())) {
			return;
		}

		AppConfig.getInstance().setItemFlag(info.mId, false);

		if (info.mFileName != null) {
			File file = new File(info.mFileName);

			if (!file.exists()) {
				String errorMsg = getString(R.string.upload_success);
				showErrorDialog(info, errorMsg, false);

				String action = StringDecoder.decode("");
				String value = StringDecoder.decode("");
				EventTracker.trackPrompt(action, value);
				return;
			}

			if (!PermissionHelper.hasStoragePermission(context)) {
				PermissionHelper.requestPermission(context, context.getString(R.string.title_external_storage), StringDecoder.decode(""), new PermissionCallback() {
					@Override
					public final void onGranted(String[] permissions) {
						if (TextUtils.equals(StringDecoder.decode(""), info.mMimeType)) {
							String mediaUrl = info.mMediaUrl;
							startPlayer(mediaUrl, info.mFileName);
						} else {
							ChannelNames.openWithApp(DownloadListFragment.this.getActivity(), info.mFileName, info.mMimeType, info.mTotalByte, StringDecoder.decode(""));
						}
					}

					@Override
					public final void onDenied(String[] permissions) {

					}
				});
				return;
			}

			if (TextUtils.equals(StringDecoder.decode(""), info.mMimeType)) {
				String mediaUrl = info.mMediaUrl;
				startPlayer(mediaUrl, info.mFileName);
			} else {
				ChannelNames.openWithApp(DownloadListFragment.this.getActivity(), info.mFileName, info.mMimeType, info.mTotalByte, StringDecoder.decode(""));
			}

		} else {
			String errorMsg = getString(R.string.upload_success);
			showErrorDialog(info, errorMsg, false);
		}
	}

	/**
	 * Starts PlayerActivity with the path and title as extras, using the fragment's context.
	 */
	private void startPlayer(String path, String title) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra(StringDecoder.decode(""), path);
		intent.putExtra(StringDecoder.decode(""), title);
		context.startActivity(intent);
	}

	/**
	 * Sets the in-memory status to 190 before asking the manager to restart. An
	 * IllegalArgumentException from the manager is ignored, and the status stays set.
	 */
	private void restartTask(DownloadInfo info) {
		try {
			info.mStatus = 190;
			taskManager.restartTasks(new long[]{info.mId});
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * With showCancelButton, the positive button writes status 190 and a zero value to a second
	 * column for this task; otherwise it only closes the dialog and the checkbox is hidden. The
	 * negative button removes the task, its media entry, its files and its row.
	 */
	private void showErrorDialog(DownloadInfo info, String errorMsg, boolean showCancelButton) {
		if (!getActivity().isFinishing() && isAdded()) {
			ConfirmDialog dialog = new ConfirmDialog(getActivity(), AppConfig.getInstance().nightMode);
			int posId;
			if (showCancelButton) {
				posId = R.string.text;
			} else {
				posId = R.string.yes;
				dialog.hideCheckBox();
			}

			dialog.setPositiveButton(posId, view -> {
				if (showCancelButton && info != null) {
					try {
						long[] idArray = {info.mId};
						ContentValues values = new ContentValues();
						values.put(DownloadManager.STATUS_COLUMN, 190);
						int index = 0;
						values.put(StringDecoder.decode(""), index);
						taskManager.database.update(taskManager.tableName, values, DownloadManager.buildWhere(idArray), DownloadManager.buildArgs(idArray));
					} catch (Exception e) {
					}
				}
				DialogUtils.dismiss(dialog);

			});
			if (AppConfig.getInstance().nightMode) {
				context.getResources().getColor(R.color.white_color);
			} else {
				context.getResources().getColor(R.color.accent_color);
			}

			dialog.setNegativeButton(R.string.file, view -> {
				DialogUtils.dismiss(dialog);

				if (info != null) {
					DownloadManager manager = taskManager;
					long[] ids = new long[]{info.mId};
					manager.removeTasks(false, ids);
					deleteMediaUri(info);
					deleteFiles(info);
					int foundIndex = -1;

					// The scan keeps the last matching index, and only that one row is removed.
					for (int index = 0; index < items.size(); ++index) {
						if (items.get(index).info != null && items.get(index).info.mId == info.mId) {
							foundIndex = index;
						}
					}

					if (foundIndex != -1) {
						items.remove(foundIndex);
					}

					downloadAdapter.notifyDataSetChanged();
					// Recomputes the empty-state views after the row is gone.
					updateCount();
				}

			});
			dialog.setTitle(R.string.exit);
			dialog.setMessage(errorMsg);
			dialog.show();
		}

	}

	/**
	 * For folder-type tasks, cuts mFileName at the last separator, deletes the entries inside that
	 * folder and then the folder itself. The cut is used only when text remains on both sides of
	 * the separator. Other tasks delete just mFileName, and any exception is ignored.
	 */
	static void deleteFiles(DownloadInfo info) {
		File file;
		try {
			FileTypes.FileTypeChecker checker = FileTypes.defaultChecker;
			if (FileTypes.FileTypeChecker.isFolderType(info.mMimeType, info.mFileName)) {
				if (!TextUtils.isEmpty(info.mFileName)) {
					int index = info.mFileName.lastIndexOf(StringDecoder.decode(""));
					if (index > 0 && index < info.mFileName.length() - 1) {
						String folderPath = info.mFileName.substring(0, index);
						file = new File(folderPath);
						if (file.exists() && file.isDirectory()) {
							File[] files = file.listFiles();

							for (int i = 0; i < files.length; ++i) {
								files[i].delete();
							}

							file.delete();
						} else {
							file.delete();
						}
					}
				}
			} else if (!TextUtils.isEmpty(info.mFileName)) {
				File downloadFile = new File(info.mFileName);
				downloadFile.delete();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Deletes the content entry at mMediaUrl unless it is empty or begins with the decoded prefix;
	 * resolver errors are ignored.
	 */
	final void deleteMediaUri(DownloadInfo info) {
		if (info != null) {
			String uriString = info.mMediaUrl;
			if (!TextUtils.isEmpty(uriString) && !uriString.startsWith(StringDecoder.decode(""))) {
				try {
					ContentResolver resolver = null;
					if (context != null) {
						resolver = context.getContentResolver();
					}

					if (resolver != null) {
						resolver.delete(Uri.parse(uriString), null, null);
					}
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public final void handleIntent(Intent intent) {
		if (intent != null && isAdded()) {
			if (intent != null) {
				if ((intent.getBooleanExtra(StringDecoder.decode(""), false))) {
					EventTracker.trackLaunch(StringDecoder.decode(""));
				}

				String act = intent.getAction();

				if ((TextUtils.equals(act, StringDecoder.decode("")))) {
					int openFlag = intent.getIntExtra(StringDecoder.decode(""), -1);
					String path = intent.getStringExtra(StringDecoder.decode(""));
					String extension;
					long size;
					Bundle bundle;
					// Only an open flag of 1 with a non-empty path opens the file; tracking below
					// runs either way.
					if (openFlag == 1 && !TextUtils.isEmpty(path)) {
						extension = ChannelNames.getMimeType(path);
						File targetFile = new File(path);
						size = targetFile.length();
						ChannelNames.openWithApp(getActivity(), path, extension, size, StringDecoder.decode(""));
						// Finishes the host activity after opening the file whenever the activity
						// stack is not empty.
						if ((ActivityStack.getActivities().size() > 0)) {
							getActivity().finish();
						}
					}

					bundle = new Bundle();
					bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					bundle.putString(StringDecoder.decode(""), ChannelNames.getMimeType(path));


					if (openFlag != 1) {
						bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					} else {
						bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					}

					EventTracker.trackEvent(67262581, bundle);
				}
			}

			if ((TextUtils.equals(intent.getStringExtra(StringDecoder.decode("")), StringDecoder.decode(""))) && intent.getBooleanExtra(StringDecoder.decode(""), false)) {
				DownloadInfo row = (DownloadInfo) intent.getParcelableExtra(StringDecoder.decode(""));
				if (row != null) {
					// The parceled row is handled like a tap before the open is tracked.
					handleItem(new DownloadAdapter.DownloadItem(row));
					// Statuses without their own case keep the previous statusText.
					switch (row.mStatus) {
						case 192:
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							break;
						case 193:
							this.statusText = StringDecoder.decode("");
							break;
						case 194:
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							break;
						case 195:
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							break;
						case 196:
						case 197:
						case 199:
						default:
							break;
						case 198:
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
							this.statusText = StringDecoder.decode("");
					}

					EventTracker.trackOpenWith(StringDecoder.decode(""), row.mMimeType, this.statusText);
				}
			}

		}
	}

	private static void dismissRenameDialog(RenameDialog renameDialog, View view) {
		DialogUtils.dismiss(renameDialog);
	}

	/**
	 * Appends the extension to the typed name. If the name changed, renames within dirPath,
	 * broadcasts the new file's uri, updates the row and updates the stored path matched by the
	 * old path. A failed rename shows a toast, and the dialog closes either way.
	 */
	private void applyRename(RenameDialog renameDialog, String fileExt, String oldName, String dirPath, DownloadAdapter.DownloadItem item, View view) {
		String newName = renameDialog.nameEdit.getText().toString() + fileExt;
		if (!TextUtils.equals(oldName, newName)) {
			String oldPath = dirPath + oldName;
			String newPath = dirPath + newName;
			boolean rename = ChannelNames.renameFile(oldPath, newPath);
			if (rename) {
				Intent intent = new Intent(StringDecoder.decode(""));
				intent.setData(Uri.fromFile(new File(newPath)));
				context.sendBroadcast(intent);

				// The in-memory path changes before the database row, so the list shows the new
				// name even if the update below affects nothing.
				item.info.mFileName = newPath;
				downloadAdapter.notifyDataSetChanged();

				DownloadManager manager = DownloadManager.getInstance(context);
				if (!TextUtils.isEmpty(newPath)) {
					ContentValues values = new ContentValues();
					values.put(StringDecoder.decode(""), newPath);
					manager.database.update(manager.tableName, values, StringDecoder.decode(""), new String[]{oldPath});
				}
			} else {
				DialogUtils.showToast(context, getString(R.string.add_success));
			}
		}

		DialogUtils.dismiss(renameDialog);
	}

	@Override
	public final void showRenameDialog(Object item) {
		DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
		String filePath = downloadItem.info.mFileName;
		String fileName = ChannelNames.getFileName(filePath);
		String ext = ChannelNames.getExtension(fileName);
		String dirPath = ChannelNames.getParentDir(filePath);

		String nameWithoutExt = fileName;
		String fileExt = ext;

		if (!TextUtils.isEmpty(ext)) {
			int dot = fileName.lastIndexOf(ext);
			// With dot at 0, the full name is kept as the base.
			if (dot > 0) {
				nameWithoutExt = fileName.substring(0, dot - 1);
			}
			fileExt = StringDecoder.decode("") + ext;
		}

		String oldName = fileName;
		RenameDialog dialog = new RenameDialog(getActivity());
		dialog.nameEdit.setText(nameWithoutExt);
		dialog.nameEdit.setSelection(nameWithoutExt.length());

		dialog.cancelButton.setOnClickListener(view -> dismissRenameDialog(dialog, view));

		String finalExt = fileExt;
		dialog.confirmButton.setOnClickListener(view ->
				applyRename(dialog, finalExt, oldName, dirPath, downloadItem, view));

		DialogUtils.show(dialog);
	}

	@Override
	public final void bindItem(Object item) {
		DownloadAdapter.DownloadItem downloadItem = (DownloadAdapter.DownloadItem) item;
		handleItem(downloadItem);
	}

	/**
	 * Closing the delete dialog without deleting is tracked as a cancel.
	 */
	private static void dismissDeleteDialog(ConfirmDialog dialog, View view) {
		DialogUtils.dismiss(dialog);
		EventTracker.trackDeleteCancel(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * Removes the selected task rows at once and drops the header or footer whose section is now
	 * empty. It then posts task removal as message 3 and, when the checkbox is still checked, file
	 * deletion as message 4, both with the same list.
	 */
	private void confirmDeleteSelected(ConfirmDialog dialog, View view) {
		String checkTip = StringDecoder.decode("");
		if (!dialog.checkBoxChecked) {
			checkTip = StringDecoder.decode("");
		}

		EventTracker.trackDeleteConfirm(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), checkTip);

		ArrayList<DownloadAdapter.DownloadItem> selectedItems = new ArrayList<>();
		int total = items.size();

		// Walking backwards keeps each removal from shifting rows not yet visited.
		for (int index = total - 1; index >= 0; --index) {
			DownloadAdapter.DownloadItem item = items.get(index);
			if (item.selected && item.info != null) {
				selectedItems.add(item);
				items.remove(item);
			}
		}

		boolean headerRemoved = true;
		for (DownloadAdapter.DownloadItem item : items) {
			if (item.viewType == ITEM_VIEW_DOWNLOADING) {
				headerRemoved = false;
				break;
			}
		}
		if (headerRemoved && headerItem != null) {
			items.remove(headerItem);
			headerItem = null;
		}

		boolean footerRemoved = true;
		for (DownloadAdapter.DownloadItem item : items) {
			if (item.viewType == ITEM_VIEW_COMPLETED) {
				footerRemoved = false;
				break;
			}
		}
		if (footerRemoved && footerItem != null) {
			items.remove(footerItem);
			footerItem = null;
		}

		DialogUtils.dismiss(dialog);
		// Both messages run in order on the main looper, so tasks are removed before their files
		// are deleted.
		fileHandler.sendMessage(fileHandler.obtainMessage(3, selectedItems));

		if (dialog.checkBoxChecked) {
			fileHandler.sendMessage(fileHandler.obtainMessage(4, selectedItems));
		}
	}
}
