package unnamed;

import android.content.Context;

// Counts the URLs the browser tab has loaded.
public final class LoadStats
{

    static final String LOAD_COUNT_KEY = "browser_url_load_count";

    private LoadStats()
    {
    }

    public static void onUrlLoaded(Context context)
    {
        PrefsWriter.putInt(context, LOAD_COUNT_KEY, PrefsWriter.getInt(context, LOAD_COUNT_KEY, 0) + 1);
    }
}
