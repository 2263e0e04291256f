package unnamed;

import android.content.Context;

import org.bean.DMSEInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines the search bar offers, read from the app's engine list
 * (res string-array search_engines: "name|icon address|search address" per engine).
 */
public final class SearchEngineList {
    public SearchEngineListener listener;
    private final List<DMSEInfo> engines = new ArrayList<>();

    SearchEngineList(Context context) {
        String[] items = context.getResources().getStringArray(com.facebook.core.R.array.search_engines);
        for (String item : items) {
            String[] parts = item.split("\\|", 3);
            this.engines.add(new DMSEInfo(parts[0], parts[1], parts[2]));
        }
    }

    public List<DMSEInfo> getEngines() {
        return this.engines;
    }

    public interface SearchEngineListener {
        void onEngineSelected(DMSEInfo info);
    }
}
