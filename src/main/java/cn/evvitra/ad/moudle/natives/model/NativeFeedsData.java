/*
 * Carries one native ad result: it adds to BaseData a rendered view and an exposure callback,
 * which onExposured triggers.
 */
package cn.evvitra.ad.moudle.natives.model;

import android.view.View;

import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;

/**
 * 原生返回的数据
 */
public class NativeFeedsData extends BaseData<NativeFeeds> {
    /**
     * Marked transient so the view and callback are left out when the data object is serialized.
     */
    private transient View nativeView;
    private transient NativeExposureCallback nativeExposuredCallback;

    public View getNativeView() {
        return nativeView;
    }

    /**
     * 设置原生广告View
     */
    public void setNativeView(View nativeView) {
        this.nativeView = nativeView;
    }

    /**
     * 通知曝光回调
     */
    public void onExposured() {
        // Does nothing when no callback has been set.
        if (nativeExposuredCallback != null) {
            nativeExposuredCallback.onExposure();
        }
    }

    public void setNativeExposuredCallback(NativeExposureCallback nativeExposuredCallback) {
        this.nativeExposuredCallback = nativeExposuredCallback;
    }
}
