/*
 * Runs the list fragment's queued work on the main looper. Message 2 fills a finished row's icon
 * or video thumbnail and asks the fragment's uiHandler to redraw that row. Message 3 removes the
 * selected tasks from the task manager, and message 4 deletes their media entries and files and
 * passes type 1 tasks to the cleaner. The fragment posts these from its download listener,
 * loadDownloads and confirmDeleteSelected, and this class reads and writes the fragment's busy,
 * listener, context and handler fields directly.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.okdownload.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DownloadMessageHandler extends Handler {
    final DownloadListFragment fragment;

    DownloadMessageHandler(DownloadListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: {
                DownloadAdapter.DownloadItem item = (DownloadAdapter.DownloadItem) msg.obj;
                if (item == null) return;
                // A row that already has an icon is skipped, so repeated posts for one row do no
                // work.
                if (item.icon != null) return;
                String filePath = null;
                if (item.info.mFileName != null) filePath = item.info.mFileName;
                if (filePath != null && fragment.context != null) {
                    // Images get a bitmap icon; videos get a thumbnail path from the media store,
                    // loaded only while it is still empty.
                    if (ChannelNames.isImage(item.info.mFileName)) {
                        Bitmap thumbnail = ChannelNames.loadThumbnail(fragment.context, filePath);
                        item.icon = ChannelNames.createIcon(fragment.context, thumbnail);
                        fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(1, item.info));
                    } else if (ChannelNames.isVideo(item.info.mFileName)) {
                        if (TextUtils.isEmpty(item.thumbnail)) {
                            loadThumbnail(fragment, item);
                            // The redraw is posted even when the lookup found no thumbnail.
                            fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(1, item.info));
                        }
                    }
                }
                break;
            }
            case 3: {
                ArrayList<DownloadAdapter.DownloadItem> selectedItems = (ArrayList<DownloadAdapter.DownloadItem>) msg.obj;
                // busy keeps refreshIfVisible from reloading during removal; since this runs on
                // the main thread, the flag is set and cleared within this one call.
                fragment.busy = true;
                long[] ids = new long[selectedItems.size()];
                int index = 0;
                while (index < ids.length) {
                    ids[index] = selectedItems.get(index).info.mId;
                    index = index + 1;
                }
                // An empty selection skips the manager call but still notifies the listener below.
                if (ids.length > 0) {
                    fragment.taskManager.removeTasks(false, ids);
                }
                fragment.busy = false;
                if (fragment.listener != null) fragment.listener.onSelectionDone();
                break;
            }
            case 4: {
                ArrayList<DownloadAdapter.DownloadItem> selectedItems = (ArrayList<DownloadAdapter.DownloadItem>) msg.obj;
                Iterator<DownloadAdapter.DownloadItem> iterator = selectedItems.iterator();
                while (iterator.hasNext()) {
                    DownloadAdapter.DownloadItem item = iterator.next();
                    fragment.deleteMediaUri(item.info);
                    DownloadListFragment.deleteFiles(item.info);
                }
                if (selectedItems.size() > 0) {
                    List<DownloadInfo> downloads = new ArrayList<>();
                    int index = 0;
                    while (index < selectedItems.size()) {
                        DownloadInfo info = selectedItems.get(index).info;
                        // Only type 1 tasks go to the cleaner.
                        if (info.mDownloadType == 1) downloads.add(info);
                        index = index + 1;
                    }
                    if (downloads.size() > 0 && fragment.context != null) {
                        DownloadCleaner.getInstance(fragment.context).cleanItems(downloads);
                    }
                    // Unlike message 3, the listener is told only when the selection was
                    // non-empty.
                    if (fragment.listener != null) fragment.listener.onSelectionDone();
                }
                break;
            }
        }
    }

    // looks the video up in the media store to fill in its thumbnail
    private static void loadThumbnail(DownloadListFragment fragment, DownloadAdapter.DownloadItem item) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
            String selection = StringDecoder.decode("") + item.info.mFileName + StringDecoder.decode("");
            cursor = fragment.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
            // A missing or empty cursor leaves the thumbnail unset; the finally block closes any
            // cursor that was opened.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            if (cursor.moveToFirst()) {
                long videoId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                // An id of 0 or less leaves the thumbnail unset.
                if (videoId > 0L) {
                    item.thumbnail = MediaThumbnail.getThumbnailPath(videoId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
