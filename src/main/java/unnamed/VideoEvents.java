package unnamed;

// Events for the news video player, sent through EventBus.
public final class VideoEvents {
    private VideoEvents() {
    }

    // The home page window got (true) or lost (false) the focus.
    public static final class FocusChangedEvent {
        public final boolean hasFocus;

        public FocusChangedEvent(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }
}
