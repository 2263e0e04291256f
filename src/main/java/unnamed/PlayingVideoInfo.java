package unnamed;

// An entry of a browser tab's list of videos playing on its page.
public final class PlayingVideoInfo
{
}
