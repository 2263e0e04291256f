package unnamed;

/**
 * One hot site of the home page: its address, name and icon (as an image URL or image bytes).
 */
public final class HotSiteEntry {
    public String url;
    public String name;
    public String iconUrl;
    public byte[] iconData;
}
