package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import java.util.Locale;

// Locale and network facts the browser tab reports: current language name, connectivity, download speed.
public final class LocaleUtils
{

    private static long lastRxBytes = -1L;
    private static long lastRxTime;

    private LocaleUtils()
    {
    }

    public static String getLanguageName(Context context)
    {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getDisplayLanguage(locale);
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Bytes per second received by the app since the previous call; 0 on the first call or when unknown.
    public static synchronized long getNetworkSpeed(Context context)
    {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long speed = 0L;
        if(rx >= 0L && lastRxBytes >= 0L && now > lastRxTime && rx >= lastRxBytes)
            speed = (rx - lastRxBytes) * 1000L / (now - lastRxTime);
        lastRxBytes = rx;
        lastRxTime = now;
        return speed;
    }
}
