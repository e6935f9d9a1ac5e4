package cn.evvitra.ad.moudle.natives.model;

/**
 * A native creative of the own ad server shown as a waterfall.
 */
public class NativeWaterfall extends NativeLinks {
}
