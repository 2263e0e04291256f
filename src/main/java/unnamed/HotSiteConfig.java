package unnamed;

import android.content.Context;

import com.valteto.news.request.bean.VideoCatesbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot-site settings: the categories shown as pages of HotSiteView, and the table of tile colours
 * ({colour, 1 when the tile's text is white}) used for sites whose icon gives no colour.
 */
public final class HotSiteConfig {
    public static final int[][] colorTable = {
            {0xFF3F7FBF, 1},
            {0xFF4CAF50, 1},
            {0xFFFF9800, 1},
            {0xFFE0E0E0, 0},
    };
    private static HotSiteConfig instance;
    public final List<VideoCatesbean> items = new ArrayList<>();

    public static synchronized HotSiteConfig get(Context context) {
        if (instance == null) {
            instance = new HotSiteConfig();
        }
        return instance;
    }
}
