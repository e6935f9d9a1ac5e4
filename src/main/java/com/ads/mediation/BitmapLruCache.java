/*
 * Keeps decoded bitmaps in an in-memory LRU cache keyed by string. Entries are sized in kilobytes,
 * so the 4096 KB limit caps the total bitmap memory. Callers normally go through the lazily
 * created shared instance. putBitmap stores the bitmap and also keeps a weak reference to it.
 */
package com.ads.mediation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 图片内存缓存管理
 * 
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {
    /**
     * 默认最大缓存为4M
     */
    final static int maxSizeKb = 1024 * 4;
    /**
     * Bitmap对象弱引用
     */
    HashSet<WeakReference<Bitmap>> bitmapRefs = new HashSet<WeakReference<Bitmap>>();
    private static BitmapLruCache instance = null;

    public BitmapLruCache() {
        super(maxSizeKb);
    }

    public static BitmapLruCache getInstance() {
        if (instance == null) {
            instance = new BitmapLruCache();
        }
        return instance;
    }

    /**
     * Returns true for every bitmap, so putBitmap caches each one it receives.
     */
    static boolean isCacheable(Bitmap value) {
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected int sizeOf(String key, Bitmap value) {

        // Bytes are divided by 1024 with integer division. For example, a 100x100 ARGB_8888 bitmap
        // is 40000 bytes and counts as 39 KB, and a bitmap under 1024 bytes counts as 0.
        int sizeKB = 0;
        int VERSION_CODES_HONEYCOMB_MR1 = 12;
        // getByteCount only exists from API 12, so on older versions the size is estimated as 4
        // bytes per pixel.
        if (Build.VERSION.SDK_INT < VERSION_CODES_HONEYCOMB_MR1) {
            // ARGB_8888占用4个字节byte
            sizeKB = value.getWidth() * value.getHeight() * 4;
        } else {
            sizeKB = value.getByteCount();
        }
        return sizeKB / 1024;
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (isCacheable(bitmap)) {
            put(key, bitmap);
        }
        // A weak reference is added for every bitmap passed in, whether or not it was cached;
        // references whose bitmap is gone are dropped first.
        bitmapRefs.removeIf(ref -> ref.get() == null);
        bitmapRefs.add(new WeakReference<Bitmap>(bitmap));
    }
}
