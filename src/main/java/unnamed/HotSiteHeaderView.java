/*
 * Header bar that inflates its layout into itself and stretches the inner content to
 * ScreenInfo.width, doing so only when that child already has layout params.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.core.R;

/**
 * 热点站点的标题栏
 *
 */
public final class HotSiteHeaderView extends LinearLayout {

    public HotSiteHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hot_site_header, this, true);
        LinearLayout mainContent = (LinearLayout) findViewById(R.id.hot_site_header_maincontent);
        ViewGroup.LayoutParams params = mainContent.getLayoutParams();
        if (params != null) {
            params.width = ScreenInfo.width;
            mainContent.setLayoutParams(params);
        }
    }

}
