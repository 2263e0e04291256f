/*
 * Holds one news video as the news server describes it: title, video and share addresses, category
 * and tracking values, duration, author and photos, with field names matching the JSON keys Gson
 * maps. Only requestId has a setter, so every other value comes from JSON. As with the article
 * bean, a parcel carries the whole object as one Gson JSON string, which is how NewsCenterView
 * hands a video to the player screen.
 */
package com.valteto.news.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

// A news video; origin_source_url is the address of the video itself.
public class NewsVideoBean implements Parcelable {
    private String article_title;
    private String origin_source_url;
    private String share_url;
    private int type;
    private String source;
    private String stats_ext_info;
    private String category;
    private String second_category;
    private int show;
    private String requestId;
    private String dot_text;
    private int content_type;
    private long id;
    private String source_id;
    private String resource_id;
    private int duration;
    private Author author;
    private List<PictureInfo> photos;

    public String getArticle_title() {
        return article_title;
    }

    public String getOrigin_source_url() {
        return origin_source_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getStats_ext_info() {
        return stats_ext_info;
    }

    public String getCategory() {
        return category;
    }

    public String getSecond_category() {
        return second_category;
    }

    public int getShow() {
        return show;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The only setter, so requestId is the one field that can be changed after the bean is built.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDot_text() {
        return dot_text;
    }

    public int getContent_type() {
        return content_type;
    }

    public long getId() {
        return id;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public int getDuration() {
        return duration;
    }

    public Author getAuthor() {
        return author;
    }

    public List<PictureInfo> getPhotos() {
        return photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The author and photos are nested in the same JSON string, so they cross the parcel
        // without being Parcelable themselves.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<NewsVideoBean> CREATOR = new Creator<NewsVideoBean>() {
        @Override
        public NewsVideoBean createFromParcel(Parcel in) {
            // Gson rebuilds the bean from the string; fields absent from it keep their defaults.
            return new Gson().fromJson(in.readString(), NewsVideoBean.class);
        }

        @Override
        public NewsVideoBean[] newArray(int size) {
            return new NewsVideoBean[size];
        }
    };
}
