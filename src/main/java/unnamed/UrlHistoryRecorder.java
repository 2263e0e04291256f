/*
 * Stores visits in a local SQLite database, browser_history.db, with one history table. A single
 * helper instance is created from the application context and reused. Each record call inserts one
 * row holding the URL and the current time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

// The browser's visited-URL history: each URL a tab opens, with the time of the visit.
public final class UrlHistoryRecorder extends SQLiteOpenHelper
{

    private static final String TABLE = "history";
    private static UrlHistoryRecorder instance;

    private UrlHistoryRecorder(Context context)
    {
        super(context, "browser_history.db", null, 1);
    }

    public static synchronized UrlHistoryRecorder getInstance(Context context)
    {
        if(instance == null)
            instance = new UrlHistoryRecorder(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the database file is first created; _id grows automatically with each
        // row.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, visited INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void record(String url, BrowserController controller)
    {
        // Null or empty URLs are skipped, so no insert breaks the url NOT NULL rule.
        if(TextUtils.isEmpty(url))
            return;
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("visited", System.currentTimeMillis());
        // insert returns -1 rather than throwing when the row cannot be written.
        getWritableDatabase().insert(TABLE, null, values);
    }

}
