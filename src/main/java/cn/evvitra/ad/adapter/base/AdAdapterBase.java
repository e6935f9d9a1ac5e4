package cn.evvitra.ad.adapter.base;

public abstract class AdAdapterBase {
}
