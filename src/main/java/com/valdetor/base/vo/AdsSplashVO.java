package com.valdetor.base.vo;

import com.bradanor.base.vo.AdsNativeVO;

/**
 * A splash ad; isMaterialExists once its image and icon are on disk.
 */
public class AdsSplashVO extends AdsNativeVO {
    /**
     * False by default until a caller marks the files present.
     */
    public boolean isMaterialExists;
}
