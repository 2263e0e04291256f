/*
 * Runs every request on one background thread, so requests go out one at a time in call order.
 * Each request builds a URL from the server setting and a path, then parses the JSON into a
 * NewsListBaseBean. The result is posted back to the main thread. loadChannel turns a result into
 * NewsItem rows. load also copies those rows into the NewsSession.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valteto.news.request.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.base.BaseNewsRequest;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Loads news lists and channels from the news server (its address comes from the setting SERVER_SETTING)
// off the main thread and answers on the main thread.
public final class NewsLoader {
    public static final String SERVER_SETTING = "news.server.url";
    public static final String CHANNELS_PATH = "/channels";
    private static final String LOG_TAG = "NewsLoader";
    /**
     * A single thread, so requests never overlap and finish in the order they were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    // the channel the news list shows
    public static int newsType;

    private final Context context;
    /**
     * Posts every callback back onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onNewsLoaded(List<NewsItem> list);
    }

    public interface ResultCallback {
        // bean is null when the request or its parsing failed
        void onResult(NewsListBaseBean bean);
    }

    public NewsLoader(Context context) {
        // Keeps only the application context, so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    // Loads the news list's channel and keeps it as the session's news.
    public void load(final Callback callback) {
        // Reads the static newsType at call time. A failed request yields an empty list, which
        // also empties the session's cached news.
        loadChannel(newsType, new Callback() {
            @Override
            public void onNewsLoaded(List<NewsItem> list) {
                List<NewsItem> cached = NewsSession.getInstance(context).cachedNews;
                cached.clear();
                cached.addAll(list);
                callback.onNewsLoaded(list);
            }
        });
    }

    public void loadChannel(int channel, final Callback callback) {
        // For example, channel 3 requests the path "/news?channel=3".
        request("/news?channel=" + channel, new ResultCallback() {
            @Override
            public void onResult(NewsListBaseBean bean) {
                List<NewsItem> items = new ArrayList<>();
                // A null bean still leads to a callback, with an empty list.
                if (bean != null) {
                    NewsItemConverter.addItems(bean, items);
                }
                callback.onNewsLoaded(items);
            }
        });
    }

    public void request(final String path, final ResultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NewsListBaseBean bean = null;
                try {
                    // When the setting is unset, getProperty returns null, and the URL text
                    // becomes "null/news?channel=3". That text has no protocol, so
                    // MalformedURLException, an IOException, is thrown and the result stays null.
                    URL url = new URL(System.getProperty(SERVER_SETTING) + path);
                    // Only an IOException is caught here. Any other exception ends the task before
                    // the callback is posted.
                    bean = new NewsListRequest(context).execute(new NetRequest(url)).result;
                } catch (IOException e) {
                    Log.w(LOG_TAG, "news request failed: " + path, e);
                }
                final NewsListBaseBean result = bean;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * Supplies the parse step that turns the response JSON into a NewsListBaseBean.
     */
    private static final class NewsListRequest extends BaseNewsRequest<NewsListBaseBean> {
        NewsListRequest(Context context) {
            super(context);
        }

        @Override
        public NewsListBaseBean parse(String json) {
            return JsonUtils.parse(json, NewsListBaseBean.class);
        }
    }
}
