package cn.evvitra.ad.adapter.base;

public interface NativeExposureCallback {
}
