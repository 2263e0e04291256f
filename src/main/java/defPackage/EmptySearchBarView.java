package defPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home list's place for the search bar; the floating SearchBarView covers it. A tap on it opens the search.
 */
public class EmptySearchBarView extends FrameLayout implements View.OnClickListener {
    public EmptySearchBarListener listener;

    public EmptySearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onSearchBarClick(view);
        }
    }

    public interface EmptySearchBarListener {
        void onSearchBarClick(View view);
    }
}
