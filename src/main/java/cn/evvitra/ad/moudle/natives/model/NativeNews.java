package cn.evvitra.ad.moudle.natives.model;

/**
 * A native creative of the own ad server shown as a news item.
 */
public class NativeNews extends NativeLinks {
}
