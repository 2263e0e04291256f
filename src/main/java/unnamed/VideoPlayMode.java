package unnamed;

// How the news video playing now is shown: full screen (VideoPlayActivity) or inline in the home page.
public final class VideoPlayMode {
    public static final int FULL_SCREEN = 0;

    private static int mode = FULL_SCREEN;

    private VideoPlayMode() {
    }

    public static int current() {
        return mode;
    }
}
