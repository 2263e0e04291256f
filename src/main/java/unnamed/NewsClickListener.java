package unnamed;

import com.valteto.news.request.bean.ListBean;
import com.valteto.news.request.bean.NewsVideoBean;

public interface NewsClickListener {
    void onMoreClick(int jumpChannel);

    void onNewsClick(ListBean news, int catesId);

    // openDetail is 1 when the video opens in the detail screen.
    void onVideoClick(NewsVideoBean video, int catesId, int openDetail);
}
