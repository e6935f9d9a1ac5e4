package com.bradanor.base.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad server sends it.
 */
public class AdsVO {
    public enum LANDING_TYPE {
        BROWSER, MARKET
    }

    public String bak_html;
    public String final_url;
    public String impAd_conf;
    /** A video ad's VAST document, and where its click leads. */
    public String vastXmlData;
    public String clickUrl;
    public LANDING_TYPE landingType = LANDING_TYPE.BROWSER;
    /**
     * The lists start empty, not null, so TrackManager can loop over them without a check.
     */
    public List<String> bak_imp_tk_url = new ArrayList<>();
    public List<String> preclick_bak_imp_tk_url = new ArrayList<>();
    public List<String> bak_clk_tk_url = new ArrayList<>();
}
