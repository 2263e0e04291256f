/*
 * A ContentProvider over one SQLite table, records, with a host, a host hash, a count and a time
 * in each row. The static helpers go through a ContentResolver: insert stamps the current time and
 * adds a row, and getBlockedCount sums the count column for one host. The provider methods pass
 * the selection and values straight to the table and ignore the URI they receive.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

// The per-host records of blocked ads, kept in a small database behind this provider.
public final class AdBlockRecordStore extends ContentProvider
{

    public static final String AUTHORITY = "com.valteto.app.adblockrecords";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/records");
    static final String TABLE = "records";

    private SQLiteOpenHelper helper;

    /**
     * host_hash is stored as the record gives it. getBlockedCount looks rows up by
     * host.hashCode(), so a row is counted only when its hostHash equals that hash.
     */
    public static Uri insert(ContentResolver resolver, AdBlockRecord record)
    {
        ContentValues values = new ContentValues();
        values.put("host", record.host);
        values.put("host_hash", record.hostHash);
        values.put("count", record.count);
        values.put("time", System.currentTimeMillis());
        return resolver.insert(CONTENT_URI, values);
    }

    // All ads blocked so far on the host.
    public static int getBlockedCount(ContentResolver resolver, String host)
    {
        // Matching the integer hash first and then the text keeps rows of another host with the
        // same hash out of the sum; host must not be null, since its hashCode is taken.
        Cursor cursor = resolver.query(CONTENT_URI, new String[] {"SUM(count)"}, "host_hash = ? AND host = ?",
                new String[] {String.valueOf(host.hashCode()), host}, null);
        if(cursor == null)
            return 0;
        try
        {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        finally
        {
            cursor.close();
        }
    }

    @Override
    public boolean onCreate()
    {
        // The database is created on first open at version 1; onUpgrade does nothing, so the table
        // layout is fixed by onCreate.
        helper = new SQLiteOpenHelper(getContext(), "adblock_records.db", null, 1) {

            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, host_hash INTEGER, count INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite's insert returns -1 on failure, which becomes a null URI; otherwise the new row
        // id is appended to CONTENT_URI.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
