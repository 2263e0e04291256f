package com.valteto.news.request.bean;

import java.util.List;

// One answer of the news server: its request id with the news, videos or channels it carries.
public class NewsListBaseBean {
    private String requestId;
    private List<ListBean> list;
    private List<NewsVideoBean> video_list;
    private List<Catesbean> cates;
    private List<VideoCatesbean> video_cates;

    public String getRequestId() {
        return requestId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<NewsVideoBean> getVideo_list() {
        return video_list;
    }

    public List<Catesbean> getCates() {
        return cates;
    }

    public List<VideoCatesbean> getVideo_cates() {
        return video_cates;
    }
}
