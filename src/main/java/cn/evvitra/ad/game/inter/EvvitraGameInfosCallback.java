package cn.evvitra.ad.game.inter;

import java.io.IOException;
import java.util.List;

import cn.evvitra.ad.game.javabean.GameListJavaBean;

/**
 * The game list, or why it could not be had; it answers on a network thread.
 */
public interface EvvitraGameInfosCallback {
    /**
     * Runs on a network thread; post to the UI thread before touching views.
     */
    void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> games);

    void onFailure(IOException e);
}
