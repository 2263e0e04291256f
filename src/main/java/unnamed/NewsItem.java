package unnamed;

import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

// One row of a news list: an article or a video, and whether it was read.
public final class NewsItem {
    public ListBean news;
    public NewsVideoBean video;
    public boolean isRead;
}
