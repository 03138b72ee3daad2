/*
 * Immutable bundle of what a share or collect screen needs: a link, title, text, icon link and
 * collect id. Implementing Serializable lets it be put into an Intent or Bundle as one value.
 */
package cc.inches.fl.model;

import java.io.Serializable;

/**
 * 分享收藏页面的数据
 */
public class ShareCollectData implements Serializable {
    private String url;
    private String title;
    private String content;
    private String iconurl;
    private String collectid;

    /**
     * Stores each value as given, with no checks; null is accepted for any field.
     */
    public ShareCollectData(String url, String title, String content, String iconurl, String collectid) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.iconurl = iconurl;
        this.collectid = collectid;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getCollectid() {
        return collectid;
    }
}
