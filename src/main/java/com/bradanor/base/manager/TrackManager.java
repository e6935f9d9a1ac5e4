/*
 * Picks one of an AdsVO's three tracking lists by TrackType and sends a GET to each URL, ignoring
 * the answers; an empty list sends nothing.
 */
package com.bradanor.base.manager;

import com.bradanor.base.enums.TrackType;
import com.bradanor.base.utils.HttpRequester;
import com.bradanor.base.vo.AdsVO;

import java.util.List;

/**
 * Fires an ad's tracking addresses of one kind.
 */
public class TrackManager {
    public static void track(AdsVO adsVO, TrackType type) {
        List<String> urls;
        switch (type) {
            case BAK_IMP_TRACK:
                urls = adsVO.bak_imp_tk_url;
                break;
            case PRECLICK_BAK_IMP_TRACK:
                urls = adsVO.preclick_bak_imp_tk_url;
                break;
            // BAK_CLK_TRACK reaches this default branch.
            default:
                urls = adsVO.bak_clk_tk_url;
                break;
        }
        for (String url : urls) {
            HttpRequester.executeAsync(url, null);
        }
    }
}
