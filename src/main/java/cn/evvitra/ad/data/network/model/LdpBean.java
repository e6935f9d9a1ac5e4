package cn.evvitra.ad.data.network.model;

/**
 * The server's answer for a GDT-style landing address: ret 0 with the click id and the real link.
 */
public class LdpBean {
    /**
     * Check that this is 0 before reading data.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String clickid;
        /**
         * The link to open in place of the landing address.
         */
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}
