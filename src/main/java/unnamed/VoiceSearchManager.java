package unnamed;

/**
 * Hands the words of a voice search (started by SearchEngineUtils.startVoiceSearch) to its listener.
 */
public final class VoiceSearchManager {
    private static final VoiceSearchManager INSTANCE = new VoiceSearchManager();
    public VoiceSearchListener listener;

    public static VoiceSearchManager getInstance() {
        return INSTANCE;
    }

    public void onVoiceResult(String words) {
        if (this.listener != null) {
            this.listener.onHotWordChanged(words);
        }
    }

    public interface VoiceSearchListener {
        void onHotWordChanged(String word);
    }
}
