/*
 * Static helpers that find the removable card among the volumes StorageUtils reports, check that
 * the card is mounted, derive an app directory on it, and keep the saved download path on the
 * chosen storage. findSdCardRoot feeds isSdCardUsable and getSdCardDir. syncStoragePath and
 * getStorageLabel read boolean and string preferences through PrefsWriter.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valteto.app.ValteToApplication;

import java.io.File;

/**
 * 存储路径工具类
 */
public final class StoragePathUtil {
    private static final String CONSTANT_TEXT = StringDecoder.decode("");

    /**
     * 查找SD卡根路径
     */
    public static String findSdCardRoot(Context context) {
        // Returns the path of the first EXTERNAL volume in list order, or null when there is none.
        for (StorageUtils.StorageVolume volume : StorageUtils.getVolumes(context)) {
            if (volume.type == StorageUtils.StorageVolume.Type.EXTERNAL) {
                return volume.path;
            }
        }
        return null;
    }

    /**
     * SD卡是否可用
     */
    public static boolean isSdCardUsable(Context context) {
        String sdcardRootPath = findSdCardRoot(context);
        if (TextUtils.isEmpty(sdcardRootPath)) {
            return false;
        }
        // Below API 19 a found card root counts as usable without further checks. From API 19 on,
        // one of the app's external files dirs must lie under the card root and report the
        // matching storage state.
        if (Build.VERSION.SDK_INT >= 19) {
            File[] outFiles = context.getExternalFilesDirs(null);
            if (outFiles != null) {
                for (File outFile : outFiles) {
                    if ((outFile != null) && outFile.getAbsolutePath().contains(sdcardRootPath)) {
                        String state = StringDecoder.decode("");
                        // API 21 and later use getExternalStorageState(File); API 19 and 20 use
                        // the older getStorageState(File).
                        if (Build.VERSION.SDK_INT >= 21) {
                            state = Environment.getExternalStorageState(outFile);
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            state = Environment.getStorageState(outFile);
                        }
                        if (state.equals(StringDecoder.decode(""))) {
                            return true;
                        }
                    }
                }
            }
            // No app directory on the card matched, so the card is reported unusable even though
            // it was listed.
            return false;
        }
        return true;
    }

    /**
     * 获取SD卡目录
     */
    public static String getSdCardDir() {
        // Uses the application's static context, so callers need not pass one.
        Context context = ValteToApplication.mContext;
        String absPath = null;
        // Only API 19 and later can list app dirs per volume; on older versions absPath stays null
        // and the method returns null.
        if (Build.VERSION.SDK_INT >= 19) {
            String sdcardRootPath = StoragePathUtil.findSdCardRoot(context);
            if (!TextUtils.isEmpty(sdcardRootPath)) {
                File[] outFiles = context.getExternalFilesDirs(null);
                if (outFiles != null) {
                    for (File outFile : outFiles) {
                        if (outFile != null) {
                            String candidate = outFile.getAbsolutePath();
                            if (candidate.contains(sdcardRootPath)) {
                                absPath = candidate;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (absPath == null) {
            return null;
        }
        // Appends a fixed child name to the card's app files directory.
        return new File(absPath, StringDecoder.decode("")).getAbsolutePath();
    }

    /**
     * 根据所选存储位置同步下载路径
     */
    public static void syncStoragePath(Context mContext) {
        String path = DownloadPathUtil.getDownloadPath(mContext);
        String another = null;
        String store = null;
        // The flag selects the card when true and internal storage when false. If the saved path
        // does not already start with that volume's root, it is rebuilt as root plus a stored
        // relative string and written back. Example: flag true, card root "/c", path "/i/dl" and
        // stored "/dl" give "/c/dl".
        boolean boo = PrefsWriter.getBoolean(mContext, StringDecoder.decode(""), false);
        // The loop does not break, so when several volumes share a type, the last one in list
        // order wins.
        for (StorageUtils.StorageVolume volume : StorageUtils.getVolumes(mContext)) {
            if (volume != null) {
                if (volume.type == StorageUtils.StorageVolume.Type.INTERNAL) {
                    store = volume.path;
                } else if (volume.type == StorageUtils.StorageVolume.Type.EXTERNAL) {
                    another = volume.path;
                }
            }
        }
        boolean update = false;
        if (boo) {
            // An empty or missing root for the chosen volume skips the rewrite entirely.
            if (!TextUtils.isEmpty(another) && !path.startsWith(another)) {
                String temp = PrefsWriter.getString(ValteToApplication.mContext, StringDecoder.decode(""), StringDecoder.decode(""));
                // A null stored string leaves the path unchanged, and nothing is written.
                if (temp != null) {
                    path = another + temp;
                    update = true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(store) && !path.startsWith(store)) {
                String temp = PrefsWriter.getString(ValteToApplication.mContext, StringDecoder.decode(""), StringDecoder.decode(""));
                if (temp != null) {
                    path = store + temp;
                    update = true;
                }
            }
        }

        if (update) {
            PrefsWriter.putString(mContext, StringDecoder.decode(""), path);
        }
    }

    /**
     * 返回存储位置名称加上保存的路径
     */
    public static String getStorageLabel(Context mContext) {
        // Picks one of two string resources by the flag and appends the saved string; with nothing
        // saved, the preference default is appended.
        boolean using = PrefsWriter.getBoolean(mContext, StringDecoder.decode(""), false);
        String label = PrefsWriter.getString(mContext, StringDecoder.decode(""), StringDecoder.decode(""));
        return (using ? mContext.getString(2131689800) : mContext.getString(2131689888)) + label;
    }
}
