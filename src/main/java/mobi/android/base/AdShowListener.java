package mobi.android.base;

/**
 * Hears a reward engine's shows.
 */
public interface AdShowListener {
}
