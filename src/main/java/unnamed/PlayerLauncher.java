/*
 * Either opens the player screen for a URL or builds a download record and hands it to the
 * download manager. start does nothing for an empty URL, and targetFile derives the download path
 * from the folder, title and URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.okdownload.DownloadInfo;
import com.valteto.app.R;

import java.io.File;

import defPackage.PlayerActivity;

// Plays a chosen video source in the player screen, or hands it to the downloads manager as a new row.
public final class PlayerLauncher
{

    static final String EXTRA_URL = "video_url";
    static final String EXTRA_TITLE = "video_title";

    private final Activity activity;
    public VideoInfo videoInfo;

    public PlayerLauncher(Activity activity)
    {
        this.activity = activity;
    }

    public void start(String url, String referer, String mediaUrl, String originPath, String mimeType, int downloadType,
            String folder, String title, boolean wifiOnly, boolean showTip, boolean play)
    {
        if(TextUtils.isEmpty(url))
            return;
        if(play)
        {
            // Playing passes only the URL and the title, and the referer, MIME type and other
            // download fields are ignored.
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            activity.startActivity(intent);
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.mUrl = url;
        info.mReferer = referer;
        // Without a separate media URL, the download URL itself is used.
        info.mMediaUrl = TextUtils.isEmpty(mediaUrl) ? url : mediaUrl;
        info.mOriginPath = originPath;
        info.mMimeType = mimeType;
        info.mDownloadType = downloadType;
        // Wi-Fi only is stored as 1 and anything else as 0.
        info.mSupportNetWork = wifiOnly ? 1 : 0;
        info.mFileName = targetFile(folder, title, url).getAbsolutePath();
        DownloadManager.getInstance(activity).insert(info);
        if(showTip)
            DialogUtils.show(activity, activity.getString(R.string.download_added));
    }

    // The file in the download folder (under the folder name when there is one) named after the title, else the URL.
    private static File targetFile(String folder, String title, String url)
    {
        File dir = new File(ChannelNames.getDownloadDir());
        // Characters not allowed in file names become underscores, so a folder named a:b becomes
        // a_b.
        if(!TextUtils.isEmpty(folder))
            dir = new File(dir, folder.replaceAll("[\\\\/:*?\"<>|]", "_"));
        dir.mkdirs();
        // With no title the last path segment is used, so a URL ending in /v/clip.mp4 gives
        // clip.mp4. With no segment either, the current time in milliseconds is used.
        String name = TextUtils.isEmpty(title) ? Uri.parse(url).getLastPathSegment() : title;
        if(TextUtils.isEmpty(name))
            name = String.valueOf(System.currentTimeMillis());
        return new File(dir, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
    }
}
