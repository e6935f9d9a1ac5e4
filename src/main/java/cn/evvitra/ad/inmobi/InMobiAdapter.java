package cn.evvitra.ad.inmobi;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.UnavailableAdapter;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * A source on InMobi, which this SDK does not carry: it fails over to the next source.
 */
public class InMobiAdapter extends UnavailableAdapter {
    /**
     * Only keeps the source's fields; the ad calls come from UnavailableAdapter.
     */
    public InMobiAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // Without a source, appId and slotId stay unset.
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
    }
}
