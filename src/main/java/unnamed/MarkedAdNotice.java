package unnamed;

import android.app.Activity;

import com.valteto.app.R;

// Tells the user how many ads they have marked on the site.
public final class MarkedAdNotice
{

    private final Activity activity;
    private int markedAdNum;

    public MarkedAdNotice(Activity activity)
    {
        this.activity = activity;
    }

    public void setMarkedAdNum(int num)
    {
        markedAdNum = num;
    }

    public void show()
    {
        if(activity.isFinishing())
            return;
        DialogUtils.show(activity, activity.getString(R.string.marked_ads, markedAdNum));
    }
}
