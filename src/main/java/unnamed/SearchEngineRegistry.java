/*
 * Lazily builds one SearchEngineList and hands that same instance to every later caller, under a
 * class-wide lock.
 */
package unnamed;

import android.content.Context;

public final class SearchEngineRegistry {
    private static SearchEngineList engineList;

    public static synchronized SearchEngineList getEngineList(Context context) {
        if (engineList == null) {
            engineList = new SearchEngineList(context.getApplicationContext());
        }
        return engineList;
    }
}
