/*
 * Works out file names, extensions, mime types and kinds (audio, video, image, other) from paths
 * alone, and also copies, renames and deletes files, opens downloads in other apps and makes list
 * thumbnails. Kinds come from the extension through getMimeType and then getKindFromMime, so a
 * file's content is never read for them. Only the file, opening and thumbnail methods touch
 * storage or other apps.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names, kinds and operations of downloaded files.
 */
public final class ChannelNames {

    private static final String TAG = "ChannelNames";

    /**
     * Kind codes stored in FileInfo.kind; callers test them through isAudioKind and isVideoKind.
     */
    private static final int KIND_OTHER = 0;
    private static final int KIND_AUDIO = 1;
    private static final int KIND_VIDEO = 2;
    private static final int KIND_IMAGE = 3;

    /**
     * An extension-to-mime table checked before the platform's MimeTypeMap, so its entries win;
     * for example, m3u8 maps to application/x-mpegurl here.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    /**
     * Three or four digits followed by p or P, such as 720p or 1080P.
     */
    private static final Pattern QUALITY = Pattern.compile("(\\d{3,4})[pP]");

    static {
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("flv", "video/x-flv");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("ts", "video/mp2t");
        MIME_TYPES.put("m3u8", "application/x-mpegurl");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("zip", "application/zip");
    }

    /** What a file is, from its name. */
    public static final class FileInfo {
        /**
         * One of the KIND_ codes, taken from the mime type of the name.
         */
        public int kind;
    }

    private ChannelNames() {
    }

    // ---- names

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Splits on the platform separator only, so "a/b/c.mp4" gives "c.mp4" and a name without
        // one comes back whole.
        int slash = path.lastIndexOf(File.separatorChar);
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The folder of a path, ending with the separator. */
    public static String getParentDir(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf(File.separatorChar);
        // Keeps the separator, so "a/b/c.mp4" gives "a/b/"; a bare name has no folder and gives
        // "".
        return slash >= 0 ? path.substring(0, slash + 1) : "";
    }

    /** Extension of a file name or path, lower case and without the dot; "" when it has none. */
    public static String getExtension(String name) {
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        // No dot, or a dot at the end as in "file.", means no extension; ".mp4" alone still gives
        // "mp4".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getMimeType(String path) {
        String extension = getExtension(path);
        // For example, "Movie.MP4" lowers to "mp4" and finds video/mp4 in the table.
        String mime = MIME_TYPES.get(extension);
        // Only a non-empty extension missing from the table is asked of the platform map.
        if (mime == null && !extension.isEmpty()) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime == null ? "*/*" : mime;
    }

    public static int getKindFromMime(String mimeType) {
        if (mimeType == null) {
            return KIND_OTHER;
        }
        if (mimeType.startsWith("audio/")) {
            return KIND_AUDIO;
        }
        // HLS playlists (application/x-mpegurl) count as video even though the type does not start
        // with video/.
        if (mimeType.startsWith("video/") || mimeType.equals("application/x-mpegurl")) {
            return KIND_VIDEO;
        }
        if (mimeType.startsWith("image/")) {
            return KIND_IMAGE;
        }
        return KIND_OTHER;
    }

    public static FileInfo getFileInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            // Null, rather than an info of the other kind, for an empty path.
            return null;
        }
        FileInfo info = new FileInfo();
        info.kind = getKindFromMime(getMimeType(path));
        return info;
    }

    public static boolean isAudioKind(int kind) {
        return kind == KIND_AUDIO;
    }

    public static boolean isVideoKind(int kind) {
        return kind == KIND_VIDEO;
    }

    public static boolean isImage(String path) {
        return getKindFromMime(getMimeType(path)) == KIND_IMAGE;
    }

    public static boolean isVideo(String path) {
        return getKindFromMime(getMimeType(path)) == KIND_VIDEO;
    }

    /** The quality a video's name tells, e.g. "720P" for "clip_720p.mp4"; "" when it tells none. */
    public static String qualityFromName(String name) {
        if (name == null) {
            return "";
        }
        Matcher matcher = QUALITY.matcher(name);
        // Only the first match counts: "clip_720p.mp4" yields group 720, returned as "720P" with
        // an upper-case P.
        return matcher.find() ? matcher.group(1) + "P" : "";
    }

    // ---- files

    public static String getDownloadDir() {
        // The public Downloads folder on external storage, made when it is missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File target = new File(newPath);
        // Refuses to overwrite: an existing target returns false before any rename is tried.
        return !target.exists() && new File(oldPath).renameTo(target);
    }

    public static boolean copyFile(String source, String target) {
        File targetFile = new File(target);
        File parent = targetFile.getParentFile();
        // Missing parent folders of the target are made first, so that the output stream can be
        // opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams on success and on failure.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the input.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy failed: " + source, e);
            return false;
        }
    }

    // ---- opening

    /** Opens a downloaded file in an app that views its type. */
    public static void openFile(Context context, String path, String mimeType, long size, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An empty mimeType falls back to the type guessed from the path's extension.
        intent.setDataAndType(Uri.fromFile(new File(path)), TextUtils.isEmpty(mimeType) ? getMimeType(path) : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting from a context that is not an Activity, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(TAG, "open " + path + " (" + size + " bytes) from " + source);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + mimeType);
        }
    }

    /** Lets the user choose the app that opens a downloaded file. */
    public static void openWithApp(Activity activity, String path, String mimeType, long size, String source) {
        // Nothing happens without an activity or a path.
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), TextUtils.isEmpty(mimeType) ? getMimeType(path) : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.i(TAG, "open with " + path + " (" + size + " bytes) from " + source);
        try {
            // The chooser lets the user pick an app each time; the null title leaves the system's
            // default heading.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + mimeType);
        }
    }

    // ---- thumbnails

    /** Decodes an image file scaled down to about 128 pixels. */
    public static Bitmap loadThumbnail(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = Math.max(options.outWidth, options.outHeight);
        int target = DialogUtils.dpToPx(context, 64f);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still reach the target. With 2000
        // px and a target of 128, it stops at 8, since 2000/16 is 125, and decodes about 250 px.
        while (size / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at that power-of-two reduction.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A square, rounded list icon of the thumbnail; null without a thumbnail. */
    public static Bitmap createIcon(Context context, Bitmap thumbnail) {
        if (thumbnail == null) {
            return null;
        }
        // Crops the centred square of the shorter side, so a 300 by 200 thumbnail gives a 200
        // square starting 50 pixels in.
        int side = Math.min(thumbnail.getWidth(), thumbnail.getHeight());
        Bitmap square = Bitmap.createBitmap(thumbnail, (thumbnail.getWidth() - side) / 2,
                (thumbnail.getHeight() - side) / 2, side, side);
        // The corner radius is the pixel count DialogUtils.dpToPx gives for 4.
        return DialogUtils.getRoundedBitmap(square, DialogUtils.dpToPx(context, 4f));
    }
}
