package unnamed;

// A video found on a page: the channel it was found under and the player launcher it plays with.
public final class VideoInfo
{

    public static final class Channel
    {

        private final String name;

        public Channel(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    public static final class Details
    {

        public Channel channel;
    }

    private final Details details;
    private PlayerLauncher playerLauncher;

    public VideoInfo(Details details, PlayerLauncher playerLauncher)
    {
        this.details = details;
        this.playerLauncher = playerLauncher;
    }

    public Details getDetails()
    {
        return details;
    }

    public PlayerLauncher getPlayerLauncher()
    {
        return playerLauncher;
    }
}
