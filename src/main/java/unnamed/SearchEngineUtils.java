/*
 * Helpers for the engine choice and for voice search. The selected engine name comes from
 * SearchEngineStore. Voice search starts a speech recognition intent, and the activity must pass
 * its result back to onVoiceSearchResult.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

public final class SearchEngineUtils {
    /** Request code of the voice search; its result goes to VoiceSearchManager. */
    public static final int REQUEST_VOICE_SEARCH = 3001;

    public static String getSelectedEngineName(Context context) {
        return SearchEngineStore.getInstance(context).getCurrentEngine();
    }

    public static boolean isSameEngine(String selected, String name) {
        // False for a null or empty selection; otherwise the names are compared
        // case-insensitively, so "ABC" matches "abc".
        return !TextUtils.isEmpty(selected) && selected.equalsIgnoreCase(name);
    }

    public static void startVoiceSearch(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        try {
            activity.startActivityForResult(intent, REQUEST_VOICE_SEARCH);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Passes the first recognized phrase of a voice search result to VoiceSearchManager. */
    public static void onVoiceSearchResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled searches and missing data.
        if (requestCode != REQUEST_VOICE_SEARCH || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        java.util.ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results != null && !results.isEmpty()) {
            VoiceSearchManager.getInstance().onVoiceResult(results.get(0));
        }
    }
}
