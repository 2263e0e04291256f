/*
 * Builds a fresh PopupMenu each time show is called. It reads source and withShare at that moment,
 * so changes made before a show take effect. Each action item is sent to the PopupActionListener
 * as its own call, and closing the menu always reports onDismissed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.facebook.core.R;

/**
 * Menu of a home news row: remove or hide the news (and share or copy it when withShare),
 * headed by the news source when it has one.
 */
public final class NewsPopupMenu {
    /**
     * Item ids start at 1, because the source header uses Menu.NONE (0) and must not match an
     * action.
     */
    private static final int ITEM_REMOVE = 1;
    private static final int ITEM_HIDE = 2;
    private static final int ITEM_SHARE = 3;
    private static final int ITEM_COPY = 4;
    /**
     * Set before show to put a disabled header with the news source at the top; null or empty
     * means no header.
     */
    public String source;
    private final Context context;
    private final boolean withShare;
    private final int gravity;
    private final PopupActionListener listener;

    public NewsPopupMenu(Context context, boolean withShare, int gravity, PopupActionListener listener) {
        this.context = context;
        this.withShare = withShare;
        this.gravity = gravity;
        this.listener = listener;
    }

    public void show(View anchor) {
        // The gravity sets which side of the anchor the menu lines up with.
        PopupMenu popup = new PopupMenu(this.context, anchor, this.gravity);
        Menu menu = popup.getMenu();
        if (!TextUtils.isEmpty(this.source)) {
            // Order 0 places the header above the items, which have orders 1 to 4. Being disabled,
            // it cannot be clicked.
            menu.add(Menu.NONE, Menu.NONE, 0, this.source).setEnabled(false);
        }
        menu.add(Menu.NONE, ITEM_REMOVE, 1, R.string.news_menu_remove);
        menu.add(Menu.NONE, ITEM_HIDE, 2, R.string.news_menu_hide);
        if (this.withShare) {
            menu.add(Menu.NONE, ITEM_SHARE, 3, R.string.news_menu_share);
            menu.add(Menu.NONE, ITEM_COPY, 4, R.string.news_menu_copy);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false without a listener leaves the click unhandled.
                if (listener == null) {
                    return false;
                }
                // Each known item returns true to mark the click handled. The header or any other
                // id reaches default and returns false.
                switch (item.getItemId()) {
                    case ITEM_REMOVE:
                        listener.onRemoveClicked();
                        return true;
                    case ITEM_HIDE:
                        listener.onHideClicked();
                        return true;
                    case ITEM_SHARE:
                        listener.onShareClicked();
                        return true;
                    case ITEM_COPY:
                        listener.onCopyClicked();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The dismiss listener runs whenever the menu closes, including right after an item is
        // clicked. A click therefore reports both the action and onDismissed.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        popup.show();
    }
}
