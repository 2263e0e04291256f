package unnamed;

// One quality of a video found on a page: where it is, its quality and size, its name and thumbnail.
public final class VideoSource
{

    public String url;
    public String quality;
    public String name;
    public String label;
    public String thumbnailUrl;
    public String size;
}
