package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

import com.velsania.incubator.data.net.NetworkUtils;

public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    // The active network's type name (e.g. WIFI, MOBILE), or "NONE" without a connection.
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);
        return info == null ? "NONE" : info.getTypeName();
    }
}
