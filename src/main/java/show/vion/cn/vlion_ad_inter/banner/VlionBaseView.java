package show.vion.cn.vlion_ad_inter.banner;

/**
 * An ad view that follows its activity's lifecycle.
 */
public interface VlionBaseView {
    /**
     * Forward the host activity's onResume, onPause and onDestroy here.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
