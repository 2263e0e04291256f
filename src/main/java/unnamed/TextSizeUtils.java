package unnamed;

// Text zoom levels of the browser tab: a stored zoom percentage to its level and back.
public final class TextSizeUtils
{

    private static final int[] ZOOMS = {
        75, 100, 125, 150, 175, 200
    };

    private TextSizeUtils()
    {
    }

    public static int toLevel(int zoom)
    {
        int level = 0;
        for(int i = 1; i < ZOOMS.length; i++)
        {
            if(Math.abs(ZOOMS[i] - zoom) < Math.abs(ZOOMS[level] - zoom))
                level = i;
        }
        return level;
    }

    public static int toZoom(int level)
    {
        return ZOOMS[Math.max(0, Math.min(level, ZOOMS.length - 1))];
    }
}
