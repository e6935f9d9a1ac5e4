package show.vion.cn.vlion_ad_inter.draw;

/**
 * What the host calls when it wants a draw ad rendered.
 */
public interface VlionDrawLoadListener {
    /**
     * Takes no arguments, so any state must live in the implementer.
     */
    void onNativeLoadListener();
}
