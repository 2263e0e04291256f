package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network a download would run on.
 */
public final class RemoteDownloadHelper {
    private final Context context;

    public RemoteDownloadHelper(Context context) {
        this.context = context;
    }

    /** The connected network, or null when offline. */
    public NetworkInfo getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
