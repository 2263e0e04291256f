/*
 * Holds one news article as the news server describes it, with snake_case fields named like the
 * JSON keys Gson maps. It crosses a parcel by writing itself as a single Gson JSON string and
 * reading that string back, so there is no hand-written field order to keep in step. The
 * nine-argument constructor fills the first nine fields; requestId, dot_text, content_type, id,
 * source_id, resource_id, sub_list, jump_channel, icon_url and images stay null or zero until set
 * or parsed.
 */
package com.valteto.news.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

// A news article (or a recommended row when sub_list holds its items as JSON).
public class ListBean implements Parcelable {
    private String title;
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
    private String sub_list;
    private int jump_channel;
    private String icon_url;
    private List<ImagesBean> images;

    /**
     * The no-argument constructor lets Gson build instances when parsing JSON.
     */
    public ListBean() {
    }

    public ListBean(String title, String origin_source_url, String share_url, int type, String source,
                    String stats_ext_info, String category, String second_category, int show) {
        this.title = title;
        this.origin_source_url = origin_source_url;
        this.share_url = share_url;
        this.type = type;
        this.source = source;
        this.stats_ext_info = stats_ext_info;
        this.category = category;
        this.second_category = second_category;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin_source_url() {
        return origin_source_url;
    }

    public String getSource() {
        return source;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDot_text(String dot_text) {
        this.dot_text = dot_text;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getSub_list() {
        return sub_list;
    }

    public int getJump_channel() {
        return jump_channel;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes into one JSON string, so a new field needs no change here; the nested
        // images list is written inside the same string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
        @Override
        public ListBean createFromParcel(Parcel in) {
            // Reads back the one string writeToParcel wrote; fields missing from it keep their
            // default values.
            return new Gson().fromJson(in.readString(), ListBean.class);
        }

        @Override
        public ListBean[] newArray(int size) {
            return new ListBean[size];
        }
    };
}
