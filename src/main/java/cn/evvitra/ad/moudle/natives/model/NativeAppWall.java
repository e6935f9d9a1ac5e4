package cn.evvitra.ad.moudle.natives.model;

/**
 * A native creative of the own ad server shown as an app wall.
 */
public class NativeAppWall extends NativeLinks {
}
