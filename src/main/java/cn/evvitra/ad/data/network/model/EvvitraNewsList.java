/*
 * Model of one news feed entry. The transient fields are not part of the serialized form; they
 * hold run-time state for the feed. That state is the native ad loaded for an ad entry, plus two
 * flags that record whether the impression trackers and the click address were already fired. A
 * caller can check the flags before firing again and set them afterwards.
 */
package cn.evvitra.ad.data.network.model;

import java.util.List;

import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;

/**
 * One item of the news feed: a news story with its images and tracking, or (is_ad) an ad slot
 * whose native ad is kept once loaded.
 */
public class EvvitraNewsList {
    private String title;
    private String source;
    private String update_time;
    private String clk_url;
    private boolean is_ad;
    private List<ImagesBean> images;
    private List<String> imp_tracking;
    private AdBean ad;
    /**
     * Stays null until setData is called; nothing in this class fills it for an entry whose is_ad
     * is false.
     */
    private transient NativeFeedsData data;
    /**
     * Both flags start false and change only through their setters; this class never resets them,
     * so an entry marked once stays marked.
     */
    private transient boolean alreadyImp_tracking;
    private transient boolean alreadyClk_url;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getClk_url() {
        return clk_url;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public AdBean getAd() {
        return ad;
    }

    public NativeFeedsData getData() {
        return data;
    }

    public void setData(NativeFeedsData data) {
        this.data = data;
    }

    public boolean isAlreadyImp_tracking() {
        return alreadyImp_tracking;
    }

    public void setAlreadyImp_tracking(boolean already) {
        alreadyImp_tracking = already;
    }

    public boolean isAlreadyClk_url() {
        return alreadyClk_url;
    }

    public void setAlreadyClk_url(boolean already) {
        alreadyClk_url = already;
    }

    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** The ad slot of an ad item. */
    public static class AdBean {
        private MapBean map;

        public MapBean getMap() {
            return map;
        }

        /**
         * The tag id is reached as getAd().getMap().getTagid(); an entry without an ad block gives
         * null at getAd, and one without a map gives null at getMap.
         */
        public static class MapBean {
            private String tagid;

            public String getTagid() {
                return tagid;
            }
        }
    }
}
