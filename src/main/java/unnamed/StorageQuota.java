package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.valteto.app.ValteToApplication;

// The storage web pages of all tabs may share (databases and app caches): a quarter of the free space at start.
public final class StorageQuota
{

    private static StorageQuota instance;

    public long totalQuota;
    public long appCacheQuota;

    private StorageQuota(Context context)
    {
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        totalQuota = statFs.getAvailableBytes() / 4L;
    }

    public static synchronized StorageQuota getInstance()
    {
        if(instance == null && ValteToApplication.mContext != null)
            instance = new StorageQuota(ValteToApplication.mContext);
        return instance;
    }
}
