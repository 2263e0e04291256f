package unnamed;

// Told how many ads the user has marked on a site.
public interface MarkedAdCallback
{

    public abstract void onMarkedAd(int count);
}
