/*
 * Turns one server answer into NewsItem rows, appending to a list the caller owns.
 */
package unnamed;

import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsListBaseBean;
import com.valteto.news.request.bean.NewsVideoBean;

import java.util.List;

public final class NewsItemConverter {
    private NewsItemConverter() {
    }

    // Adds the articles, then the videos of an answer to out, each marked with the answer's request id.
    public static void addItems(NewsListBaseBean bean, List<NewsItem> out) {
        // A null article list or video list is skipped, so an answer with neither adds nothing.
        if (bean.getList() != null) {
            for (ListBean news : bean.getList()) {
                // Writes the request id into the bean itself, so the answer's beans are changed in
                // place.
                news.setRequestId(bean.getRequestId());
                NewsItem item = new NewsItem();
                item.news = news;
                out.add(item);
            }
        }
        // Videos are added after all the articles, so in out every video of an answer follows its
        // articles; out is appended to, never cleared.
        if (bean.getVideo_list() != null) {
            for (NewsVideoBean video : bean.getVideo_list()) {
                video.setRequestId(bean.getRequestId());
                NewsItem item = new NewsItem();
                item.video = video;
                out.add(item);
            }
        }
    }
}
