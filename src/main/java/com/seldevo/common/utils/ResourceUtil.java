package com.seldevo.common.utils;

import com.seldevo.common.BaseApplication;

public class ResourceUtil {

    /**
     * The id of the mipmap with this name, 0 if there is none.
     */
    public static int obtainResIdByName(String resName) {
        return BaseApplication.mContext.getResources()
                .getIdentifier(resName, "mipmap", BaseApplication.mContext.getPackageName());
    }
}
