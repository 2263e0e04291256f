/*
 * Keeps the application context of the given context, plus an enabled flag that starts true.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {
    public static final String TAG = StringDecoder.decode("");
    private Context context;
    private boolean enabled = true;

    public AppContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
