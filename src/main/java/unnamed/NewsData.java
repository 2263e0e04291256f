package unnamed;

/**
 * A cached news item shown as a row of the home list.
 */
public final class NewsData {
    public String title;
    public String url;
    public String source;
    public byte[] image;
}
