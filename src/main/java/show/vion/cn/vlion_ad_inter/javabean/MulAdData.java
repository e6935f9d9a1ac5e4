/*
 * Exposes the server's answer for a slot through getters only: the top level holds the status and
 * the list of sources, and each DataBean holds one source.
 */
package show.vion.cn.vlion_ad_inter.javabean;

import java.util.List;

/**
 * The ad server's list of sources for a slot: status 0 is success, and each source names its
 * network (sdkid), ids and tracking addresses.
 */
public class MulAdData {
    private int status;
    /**
     * Null unless set, so callers check it before iterating.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sdkid;
        private String appid;
        private String appkey;
        private String slotid;
        /**
         * Each tracking list is null unless set, and its getter returns the stored list itself,
         * not a copy.
         */
        private List<String> req_tracking;
        private List<String> resp_tracking;
        private List<String> imp_tracking;
        private List<String> clk_tracking;

        public String getSdkid() {
            return sdkid;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public String getSlotid() {
            return slotid;
        }

        public List<String> getReq_tracking() {
            return req_tracking;
        }

        public List<String> getResp_tracking() {
            return resp_tracking;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }
    }
}
