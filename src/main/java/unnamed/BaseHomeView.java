package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

// A section of the home page list.
public abstract class BaseHomeView extends FrameLayout {
    public BaseHomeView(Context context) {
        super(context);
    }
}
