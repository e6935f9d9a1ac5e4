package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * One creative of the own ad server: its size, landing page or deep link, how a click acts
 * (interact_type 0 opens a page, 1 downloads), tracking addresses, and for a video (vtype 2) the
 * video's texts and play trackers. T is the native part.
 */
public class BaseData<T> implements Serializable {
    /**
     * Fields follow the server's JSON names. When read by Gson, a key left out stays 0, false or
     * null, so every list here may be null.
     */
    private int status;
    private int w;
    private int h;
    private String tagid;
    /**
     * The video part belongs to creatives with a value of 2.
     */
    private int vtype;
    private int interact_type;
    private boolean is_gdt;
    private String ldp;
    private String imgurl;
    private String deeplink;
    /**
     * Serializing a creative also serializes this part, so T must be Serializable or writing the
     * object throws.
     */
    private T nativead;
    private Video video;
    private List<String> imp_tracking;
    private List<String> clk_tracking;
    private List<String> dp_tracking;
    /**
     * Unlike the other trackers, each conversion address carries its own type.
     */
    private List<DownloadAdData> conv_tracking;

    public int getStatus() {
        return status;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getTagid() {
        return tagid;
    }

    public int getVtype() {
        return vtype;
    }

    public int getInteract_type() {
        return interact_type;
    }

    public boolean isIs_gdt() {
        return is_gdt;
    }

    public String getLdp() {
        return ldp;
    }

    /**
     * Besides the conversion addresses, the landing address is the only field that can be replaced
     * after parsing.
     */
    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public T getNativead() {
        return nativead;
    }

    public Video getVideo() {
        return video;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public List<String> getClk_tracking() {
        return clk_tracking;
    }

    public List<String> getDp_tracking() {
        return dp_tracking;
    }

    public List<DownloadAdData> getConv_tracking() {
        return conv_tracking;
    }

    /** A conversion tracking address and its type (5 downloaded, 6 installed, 7 started, 9 finished). */
    public static class DownloadAdData implements Serializable {
        private int track_type;
        private String url;

        public int getTrack_type() {
            return track_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** A reward video: its file, and keep, the seconds it must play before it can be left. */
    public static class Video implements Serializable {
        private String url;
        /**
         * Whole seconds, and 0 when the server leaves it out.
         */
        private int keep;
        private String title;
        private String desc;
        private String logo;
        private String action_text;
        private String endpage_html;
        /**
         * Each list holds the addresses fired on its play event; any may be null when the server
         * sends none.
         */
        private List<String> vm_p_start;
        private List<String> vm_p_succ;
        private List<String> vm_p_fail;
        private List<String> vm_p_interrupt;
        private List<String> vm_p_mute;
        private List<String> vm_p_unmute;
        /**
         * One entry per time mark, each with its own address list.
         */
        private List<PlayTracking> vm_p_tracking;

        /** Where the video file is. */
        public String getUrl() {
            return url;
        }

        public int getKeep() {
            return keep;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLogo() {
            return logo;
        }

        public String getAction_text() {
            return action_text;
        }

        public String getEndpage_html() {
            return endpage_html;
        }

        public List<String> getVm_p_start() {
            return vm_p_start;
        }

        public List<String> getVm_p_succ() {
            return vm_p_succ;
        }

        public List<String> getVm_p_fail() {
            return vm_p_fail;
        }

        public List<String> getVm_p_interrupt() {
            return vm_p_interrupt;
        }

        public List<String> getVm_p_mute() {
            return vm_p_mute;
        }

        public List<String> getVm_p_unmute() {
            return vm_p_unmute;
        }

        public List<PlayTracking> getVm_p_tracking() {
            return vm_p_tracking;
        }
    }

    /** The addresses to fire when a video has played play_sec seconds. */
    public static class PlayTracking implements Serializable {
        private int play_sec;
        private List<String> list;

        public int getPlay_sec() {
            return play_sec;
        }

        public List<String> getList() {
            return list;
        }
    }
}
