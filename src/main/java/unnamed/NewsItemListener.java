package unnamed;

import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

// What the news centre asks of its host: open an item, open the channel settings, refresh, change tab.
public interface NewsItemListener {
    void onNewsRequestResult(ListBean news, int channel);

    // openDetail is 1 when the video opens in the detail screen.
    void onVideoRequestResult(NewsVideoBean video, int channel, int openDetail);

    void openChannelSettings();

    void refreshNews();

    void jumpToTab(int tab);
}
