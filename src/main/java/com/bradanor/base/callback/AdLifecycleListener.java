package com.bradanor.base.callback;

import com.bradanor.base.vo.BaseVO;

/**
 * What every request tells its listener: that it started, or that it failed before it could.
 */
public interface AdLifecycleListener {
    void onStart();

    /**
     * ad may be any BaseVO, so implementations check its type.
     */
    void onError(BaseVO ad);
}
