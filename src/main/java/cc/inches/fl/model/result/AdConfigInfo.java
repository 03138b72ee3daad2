/*
 * Groups ad settings by placement: open-screen, floating and full-screen ads take one item each,
 * while top banners, bottom banners and window ads take lists. All entries share the nested item
 * type.
 */
package cc.inches.fl.model.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告配置实体
 */
public class AdConfigInfo {

    /**
     * 开屏广告配置
     */
    public AdItemInfo ad_open;

    /**
     * 轮播广告配置：顶部轮播广告、底部轮播广告
     */
    public ArrayList<AdItemInfo> ad_topbanner;
    public ArrayList<AdItemInfo> ad_bottombanner;

    /**
     * 浮动广告配置
     */
    public AdItemInfo ad_floating;

    /**
     * 窗口广告配置(可多个)
     */
    public ArrayList<AdItemInfo> ad_window;

    /**
     * 全屏广告配置
     */
    public AdItemInfo ad_full;

    /**
     * Only this item type implements Serializable, so a single ad entry can be passed or stored on
     * its own. The outer config does not implement it.
     */
    public static class AdItemInfo implements Serializable {

        public String start; // 广告开始时间
        public String end; // 广告失效时间
        public String adid; // 广告id
        public String effect; // 展现效果编号
        public String addr; // 点击广告后打开的网址
        public String img; // 图片的路径
        public String open_type; // 打开方式

    }
}
