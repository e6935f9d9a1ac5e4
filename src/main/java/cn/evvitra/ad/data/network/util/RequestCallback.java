package cn.evvitra.ad.data.network.util;

/**
 * The answer to a request to the ad server, on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    /**
     * From AdRequester, the code is NETWORK_ERROR, PARSE_ERROR or the HTTP status of the answer.
     */
    void onFailure(int code, String message);
}
