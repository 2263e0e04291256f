/*
 * Wraps a context to look up the device's currently active network through the connectivity system
 * service.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询类
 */
public final class NetworkHelper {

    private static final String CONSTANT_TEXT = StringDecoder.decode("");
    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * 返回当前活跃的网络，如果没有活跃网络则返回null
     */
    public final NetworkInfo getActiveNetwork() {
        // Returns null when the service lookup yields no manager. Otherwise it returns whatever
        // getActiveNetworkInfo reports, which is null when no network is active.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }
}
