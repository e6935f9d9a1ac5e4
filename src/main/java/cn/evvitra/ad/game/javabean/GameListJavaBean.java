/*
 * Mirrors the game server's list response: the list object holds two lists, top and others, of the
 * same game entry type.
 */
package cn.evvitra.ad.game.javabean;

import java.util.List;

/**
 * The game server's list: top games and the others.
 */
public class GameListJavaBean {
    /**
     * Has no setter here; callers should check it, and both lists inside it, for null.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<OthersBean> top;
        private List<OthersBean> others;

        public List<OthersBean> getTop() {
            return top;
        }

        public List<OthersBean> getOthers() {
            return others;
        }

        public static class OthersBean {
            private String id;
            private String name;
            private String icon;
            private String clk_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getClk_url() {
                return clk_url;
            }

            /**
             * This is the only setter on an entry, so the click address is the one field that can
             * be replaced after the entry is built.
             */
            public void setClk_url(String clk_url) {
                this.clk_url = clk_url;
            }
        }
    }
}
