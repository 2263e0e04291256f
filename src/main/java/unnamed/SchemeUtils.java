package unnamed;

// URL scheme checks for the privacy blocker.
public final class SchemeUtils
{

    private SchemeUtils()
    {
    }

    public static boolean isWebScheme(String scheme)
    {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
