package cn.evvitra.ad.game.inter;

/**
 * Hears how long a game was played, in seconds, when its screen closes.
 */
public interface EvvitraGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int seconds);
}
