/*
 * Keeps the home page's hot-site list and hands it out. register queues a load on one shared
 * background thread, which reads the saved list or builds one from history, tells
 * SourceListManager, then posts the entries to the main thread, where deliver passes them to every
 * registered listener. save stores a user-arranged list as JSON in preferences and notifies
 * listeners and SourceListManager at once, on the calling thread. Listeners sit in a copy-on-write
 * list, so iterating it is not disturbed by registrations from other threads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the home page's hot sites on a work thread and hands them to the registered listeners:
 * as HotSiteEntry list to each HomeListener, as SourceItem list to each HotSiteListener and to
 * SourceListManager. The sites are the list the user arranged in HotSiteManagerActivity (kept in
 * preferences) or else the most visited addresses of HistoryManager.
 */
public final class HomeDataManager {
    public static final int SOURCE_TYPE_HOT_SITES = 2;
    public static final int MAX_HOT_SITES = 8;
    private static final int MSG_LOAD = 2;
    private static final int MSG_LOADED = 1000;
    private static final String PREFS = "home_hot_sites";
    private static final String KEY_SITES = "sites";
    /**
     * Created once by workLooper and shared by every instance of this class.
     */
    private static HandlerThread workThread;
    public static HomeDataManager instance;
    public List<HotSiteListener> listeners = new CopyOnWriteArrayList<>();
    public Handler mainHandler;
    public Handler workHandler;
    private final Context context;
    private final SharedPreferences prefs;

    private HomeDataManager(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOADED) {
                    deliver((ArrayList<HotSiteEntry>) msg.obj);
                }
            }
        };
        // workLooper starts the thread on first use, so the handler can be built before any load
        // is queued.
        this.workHandler = new Handler(workLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD) {
                    ArrayList<HotSiteEntry> entries = load();
                    // SourceListManager is told on the work thread, before the main-thread
                    // delivery is queued.
                    SourceListManager.getInstance(HomeDataManager.this.context).notifyRefreshed(toSourceItems(entries), SOURCE_TYPE_HOT_SITES, false);
                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_LOADED, entries));
                }
            }
        };
    }

    private static synchronized Looper workLooper() {
        if (workThread == null) {
            workThread = new HandlerThread("home-data");
            workThread.start();
        }
        return workThread.getLooper();
    }

    /**
     * Built lazily; only the context of the first call is used, and later contexts are ignored.
     */
    public static synchronized HomeDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeDataManager(context);
        }
        return instance;
    }

    /** Adds the listener and loads the hot sites for it. */
    public void register(HotSiteListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        // Queued even for a listener that is already registered, so each call reloads and
        // redelivers to all listeners, not just the new one.
        this.workHandler.sendEmptyMessage(MSG_LOAD);
    }

    /** Keeps the list the user arranged and hands it to the listeners (main thread). */
    public void save(ArrayList<HotSiteEntry> entries) {
        JSONArray array = new JSONArray();
        try {
            for (HotSiteEntry entry : entries) {
                JSONObject object = new JSONObject();
                object.put("url", entry.url);
                object.put("name", entry.name);
                object.put("icon", entry.iconUrl);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once, so a load queued afterwards already
        // sees this list.
        this.prefs.edit().putString(KEY_SITES, array.toString()).apply();
        List<SourceItem> items = toSourceItems(entries);
        // Called directly on the caller's thread through updateHotSiteData, not posted through
        // mainHandler.
        for (HotSiteListener listener : this.listeners) {
            listener.updateHotSiteData(items, SOURCE_TYPE_HOT_SITES);
        }
        SourceListManager.getInstance(this.context).notifyChanged(items, SOURCE_TYPE_HOT_SITES);
    }

    public ArrayList<HotSiteEntry> load() {
        ArrayList<HotSiteEntry> entries = new ArrayList<>();
        // Any saved list, even an empty JSON array, is returned instead of history; only a missing
        // key or unparseable JSON reaches the history branch.
        String saved = this.prefs.getString(KEY_SITES, null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HotSiteEntry entry = new HotSiteEntry();
                    // A missing key leaves the field null; iconData is never filled from
                    // preferences.
                    entry.url = object.optString("url", null);
                    entry.name = object.optString("name", null);
                    entry.iconUrl = object.optString("icon", null);
                    entries.add(entry);
                }
                return entries;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (String url : HistoryManager.getInstance().mostVisited(MAX_HOT_SITES)) {
            HotSiteEntry entry = new HotSiteEntry();
            entry.url = url;
            entry.name = Uri.parse(url).getHost();
            entries.add(entry);
        }
        return entries;
    }

    private void deliver(ArrayList<HotSiteEntry> entries) {
        List<SourceItem> items = toSourceItems(entries);
        for (HotSiteListener listener : this.listeners) {
            // A HomeListener also gets the raw entries. Every listener gets SourceItem copies
            // through postHotSiteData, with the flag saying it is already on the main thread.
            if (listener instanceof HomeListener) {
                ((HomeListener) listener).onDataLoaded(entries);
            }
            listener.postHotSiteData(items, SOURCE_TYPE_HOT_SITES, true);
        }
    }

    /**
     * Keeps the order and copies only url, name and iconUrl into new SourceItems; iconData has no
     * counterpart here.
     */
    static List<SourceItem> toSourceItems(List<HotSiteEntry> entries) {
        List<SourceItem> items = new ArrayList<>();
        for (HotSiteEntry entry : entries) {
            SourceItem item = new SourceItem();
            item.url = entry.url;
            item.name = entry.name;
            item.iconUrl = entry.iconUrl;
            items.add(item);
        }
        return items;
    }
}
