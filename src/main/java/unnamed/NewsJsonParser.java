package unnamed;

import com.google.gson.JsonParseException;
import com.valteto.news.request.bean.NewsListBaseBean;

import java.util.Arrays;
import java.util.List;

public final class NewsJsonParser {
    private NewsJsonParser() {
    }

    // Adds the answers of a JSON array (a recommended row's sub_list) to out; nothing for bad JSON.
    public static void parseList(String json, List<NewsListBaseBean> out) {
        try {
            NewsListBaseBean[] beans = JsonUtils.parse(json, NewsListBaseBean[].class);
            if (beans != null) {
                out.addAll(Arrays.asList(beans));
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }
}
