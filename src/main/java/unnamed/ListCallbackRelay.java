/*
 * Registers itself with the SourceListManager singleton when constructed and forwards its
 * notifications to one optional ListCallback. List changes go straight to onItemsLoaded on the
 * calling thread. Dispatch calls reach onItemsRefreshed, and are first posted to the main looper
 * when the caller says it is not already on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class ListCallbackRelay implements SourceListObserver {
    private static final String TAG = StringDecoder.decode("");
    private Context context;
    public ListCallback listener;

    public ListCallbackRelay(Context context) {
        this.context = context;
        SourceListManager.getInstance(this.context).addObserver(this);
    }

    @Override
    public final void dispatch(final List<SourceItem> list, final int sourceType, boolean onMainThread) {
        if (onMainThread) {
            if (this.listener != null) {
                this.listener.onItemsRefreshed(list, sourceType);
            }
            return;
        }
        // The listener is read again inside the posted task, so a listener cleared before the task
        // runs receives nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (ListCallbackRelay.this.listener != null) {
                    ListCallbackRelay.this.listener.onItemsRefreshed(list, sourceType);
                }
            }
        });
    }

    @Override
    public final void onListChanged(List<SourceItem> list, int sourceType) {
        if (this.listener != null) {
            this.listener.onItemsLoaded(list, sourceType);
        }
    }
}
