package unnamed;

import android.content.Context;

import com.valteto.app.ValteToApplication;

// Base of the ad block script interface a tab adds to its pages: the app context and the tab's callbacks.
public class BaseJavascriptInterface implements AdBlockBridge
{

    protected Context mContext;
    protected MarkedAdCallback mMarkedCallback;
    protected BlockCompleteCallback blockAdCompleteCallback;

    public BaseJavascriptInterface()
    {
        mContext = ValteToApplication.mContext;
    }

    @Override
    public void setBlockAdCompleteCallback(BlockCompleteCallback callback)
    {
        blockAdCompleteCallback = callback;
    }

    @Override
    public void setMarkedAdCallback(MarkedAdCallback callback)
    {
        mMarkedCallback = callback;
    }

    @Override
    public void onDestroy()
    {
        blockAdCompleteCallback = null;
        mMarkedCallback = null;
    }
}
