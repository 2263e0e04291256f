package unnamed;

// What a browser tab asks of its ad block script interface.
public interface AdBlockBridge
{

    public static interface BlockCompleteCallback
    {

        public abstract void onBlockComplete(String domain, int hideCount);
    }

    public abstract void setBlockAdCompleteCallback(BlockCompleteCallback callback);

    public abstract void setMarkedAdCallback(MarkedAdCallback callback);

    public abstract void onDestroy();
}
