package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity that keeps its own context for subclasses.
 */
public class BaseActivity extends FragmentActivity {

    public Context context = this;
}
