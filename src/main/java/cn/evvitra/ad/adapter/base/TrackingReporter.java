package cn.evvitra.ad.adapter.base;

public class TrackingReporter {
}
