package cn.evvitra.ad.sdk.dsp114;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.UnavailableAdapter;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * A source on network 114, which this SDK does not carry: it fails over to the next source.
 */
public class Sdk114AdView extends UnavailableAdapter {
    public Sdk114AdView(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // A null dataBean leaves appId and slotId unset. The activity and the bean are stored
        // either way.
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
    }
}
