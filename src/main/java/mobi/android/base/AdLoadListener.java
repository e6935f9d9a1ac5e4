/*
 * A single callback, onLoad, that passes its implementer a slot id.
 */
package mobi.android.base;

public interface AdLoadListener {
    void onLoad(String slotId);
}
