package cn.evvitra.ad.adapter.sdk109;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.UnavailableAdapter;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * A source on network 109, which this SDK does not carry: it fails over to the next source.
 */
public class Sdk109Adapter extends UnavailableAdapter {
    public Sdk109Adapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // A null data bean leaves the app id and slot id unset.
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
    }
}
