/*
 * Builds a three-part bar in code: a cancel label, a count label that stretches across the middle,
 * and a select-all label on the right. Taps go to the one Listener set through
 * setViewClickListener. The bar never changes its own state on a tap; the host updates it by
 * calling setIsSelectedAll and setSelectedCountText.
 */
package defPackage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar of selection mode: cancel, the count of selected rows, select all / none.
 */
public class SelectionToolbar extends LinearLayout {
    public interface Listener {
        void onSelectAll(boolean selectAll);

        void onCancel();
    }

    final TextView cancelView;
    final TextView countView;
    final TextView selectAllView;
    /**
     * Set only by setIsSelectedAll; it picks both the select-all label and what the next tap on
     * that label asks for.
     */
    private boolean selectedAll;
    private Listener listener;

    public SelectionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(context);
        cancelView.setText(R.string.selection_cancel);
        countView = new TextView(context);
        selectAllView = new TextView(context);
        selectAllView.setText(R.string.selection_select_all);
        addView(cancelView);
        // Width 0 with weight 1 gives the count all spare width, which pushes the select-all label
        // to the right edge.
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(selectAllView);
        // 12 dp turned into pixels; at a density of 2.0 this is 24 px on every side of all three
        // labels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        cancelView.setPadding(padding, padding, padding, padding);
        countView.setPadding(padding, padding, padding, padding);
        selectAllView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asks for the opposite of the current state, so when all rows are selected
                    // the tap asks for none; without a listener the tap does nothing.
                    listener.onSelectAll(!selectedAll);
                }
            }
        });
    }

    public void setViewClickListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsSelectedAll(boolean selectedAll) {
        this.selectedAll = selectedAll;
        selectAllView.setText(selectedAll ? R.string.selection_select_none : R.string.selection_select_all);
    }

    public void setSelectedCountText(String text) {
        countView.setText(text);
    }

    public void setNightMode(boolean nightMode) {
        int color = nightMode ? Color.WHITE : Color.BLACK;
        cancelView.setTextColor(color);
        countView.setTextColor(color);
        selectAllView.setTextColor(color);
    }
}
