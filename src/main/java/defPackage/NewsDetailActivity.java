/*
 * Opens one news article: it reads the ListBean stored under its class name in the intent, builds
 * a title above a WebView in code, and loads the article's source address at the text zoom saved
 * in the settings preferences.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.news.request.bean.ListBean;

import unnamed.SettingsApplier;

// Shows the article it is handed (a ListBean): its title and its page, at the news text size.
public class NewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListBean listBean = getIntent().getParcelableExtra(ListBean.class.getName());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        layout.addView(title);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // going to another app.
        webView.setWebViewClient(new WebViewClient());
        // Zoom is a percentage, so 100, the default when no setting is stored, shows text at
        // normal size.
        webView.getSettings().setTextZoom(getSharedPreferences(SettingsApplier.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(SettingsApplier.KEY_TEXT_ZOOM, 100));
        // Zero height with weight 1 lets the page fill all the height left under the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        if (listBean != null) {
            title.setText(listBean.getTitle());
            webView.loadUrl(listBean.getOrigin_source_url());
        }
    }
}
