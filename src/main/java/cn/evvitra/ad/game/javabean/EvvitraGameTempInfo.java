package cn.evvitra.ad.game.javabean;

/**
 * A game's id and the address of its page, kept by the SDK.
 */
public class EvvitraGameTempInfo {
    private String id;
    /**
     * The address of the game's page, like clk_url in the game list.
     */
    private String clk_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClk_url() {
        return clk_url;
    }

    public void setClk_url(String clk_url) {
        this.clk_url = clk_url;
    }
}
