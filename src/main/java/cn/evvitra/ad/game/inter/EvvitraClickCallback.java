package cn.evvitra.ad.game.inter;

/**
 * Hears that the player has started a game.
 */
public interface EvvitraClickCallback {
    /**
     * Carries no game id; it only signals that a game started.
     */
    void onGameStart();
}
