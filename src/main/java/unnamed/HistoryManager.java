package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * History of the addresses opened from the home page, with how often each was opened; the home page's
 * hot sites are its most visited addresses.
 */
public final class HistoryManager {
    private static final HistoryManager INSTANCE = new HistoryManager();
    private final LinkedHashMap<String, Integer> visits = new LinkedHashMap<>();

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Integer count = this.visits.remove(url);
        this.visits.put(url, count == null ? 1 : count + 1);
    }

    public synchronized void clear() {
        this.visits.clear();
    }

    /** Up to max addresses, most visited first; among equal counts the latest visit first. */
    public synchronized List<String> mostVisited(int max) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(this.visits.entrySet());
        Collections.reverse(entries);
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < entries.size() && i < max; i++) {
            urls.add(entries.get(i).getKey());
        }
        return urls;
    }
}
