package cn.evvitra.ad.moudle.natives.model;

/**
 * A native creative of the own ad server shown as a carousel.
 */
public class NativeCarousel extends NativeLinks {
}
