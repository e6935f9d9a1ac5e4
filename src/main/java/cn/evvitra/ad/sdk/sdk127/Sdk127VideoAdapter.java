package cn.evvitra.ad.sdk.sdk127;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.UnavailableVideoAdapter;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * A source on network 127, which this SDK does not carry: it fails over to the next source.
 */
public class Sdk127VideoAdapter extends UnavailableVideoAdapter {
    public Sdk127VideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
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
