/*
 * Stores one boolean per host in the preferences, under adblock_prompted_ followed by the host.
 * ShowPromptTask, made for a web view and a host, does nothing once that host is marked. Otherwise
 * it marks the host and then shows a dialog naming it, so each host gets the message at most once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valteto.app.R;

// Tells the user once per host that ads are being blocked there.
public final class AdBlockPromptManager
{

    public static final class ShowPromptTask implements Runnable
    {

        private final AdBlockPromptManager manager;
        private final BrowserWebView webView;
        private final String host;

        public ShowPromptTask(AdBlockPromptManager manager, BrowserWebView webView, String host)
        {
            this.manager = manager;
            this.webView = webView;
            this.host = host;
        }

        @Override
        public void run()
        {
            if(manager.isPrompted(host))
                return;
            // If the web view's activity is finishing, no dialog is shown and the host stays
            // unmarked, so a later task can still prompt.
            if(webView.context instanceof Activity && ((Activity)webView.context).isFinishing())
                return;
            manager.setPrompted(host);
            DialogUtils.show(webView.context, webView.context.getString(R.string.adblock_prompt, host));
        }
    }

    static final String PROMPTED_KEY = "adblock_prompted_";
    private static AdBlockPromptManager instance;

    private final Context context;

    private AdBlockPromptManager(Context context)
    {
        this.context = context;
    }

    public static synchronized AdBlockPromptManager getInstance(Context context)
    {
        // Only the first caller's application context is kept, so the singleton holds no activity;
        // contexts passed in later calls are ignored.
        if(instance == null)
            instance = new AdBlockPromptManager(context.getApplicationContext());
        return instance;
    }

    boolean isPrompted(String host)
    {
        return PrefsWriter.getBoolean(context, PROMPTED_KEY + host, false);
    }

    void setPrompted(String host)
    {
        PrefsWriter.putBoolean(context, PROMPTED_KEY + host, true);
    }
}
