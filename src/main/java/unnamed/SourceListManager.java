package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the home page's site lists to their observers (ListCallbackRelay): lists refreshed by a load,
 * and lists the user changed.
 */
public final class SourceListManager {
    private static SourceListManager instance;
    private final List<SourceListObserver> observers = new CopyOnWriteArrayList<>();

    private SourceListManager() {
    }

    public static synchronized SourceListManager getInstance(Context context) {
        if (instance == null) {
            instance = new SourceListManager();
        }
        return instance;
    }

    public void addObserver(SourceListObserver observer) {
        if (observer != null && !this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    /** A load refreshed the list of this source type; onMainThread tells whether the caller runs on the main thread. */
    public void notifyRefreshed(List<SourceItem> list, int sourceType, boolean onMainThread) {
        for (SourceListObserver observer : this.observers) {
            observer.dispatch(list, sourceType, onMainThread);
        }
    }

    /** The user changed the list of this source type (called on the main thread). */
    public void notifyChanged(List<SourceItem> list, int sourceType) {
        for (SourceListObserver observer : this.observers) {
            observer.onListChanged(list, sourceType);
        }
    }
}
