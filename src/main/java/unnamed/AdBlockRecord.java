package unnamed;

// Ads blocked on one page load of a host.
public final class AdBlockRecord
{

    public String host;
    public int hostHash;
    public int count;
}
