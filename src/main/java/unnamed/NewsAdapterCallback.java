/*
 * Show and click hooks for articles and videos of a recommended news row; NewsAdapter implements
 * them by logging each event.
 */
package unnamed;

import com.valteto.news.request.bean.NewsVideoBean;

public interface NewsAdapterCallback {
    void onNewsShown(NewsItem item);

    void onNewsClicked(NewsItem item);

    void onVideoShown(NewsVideoBean video, int position);

    void onVideoClicked(NewsVideoBean video, int position);
}
