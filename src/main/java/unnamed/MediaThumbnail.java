package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * URIs for downloaded files and their media-store thumbnails.
 */
public final class MediaThumbnail {
    /** A content URI other apps may read for the file (through the app's file provider); null when it is gone. */
    public static Uri getFileUri(Context context, String authority, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, authority != null ? authority : context.getPackageName() + ".files", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The media-store URI of a video, which image views load as its thumbnail. */
    public static String getThumbnailPath(long videoId) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId).toString();
    }
}
