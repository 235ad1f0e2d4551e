package com.kg.v1.skin;

import com.mimetec.app.global.GlobalAppContext;

public class SkinChangeHelper {

    private static SkinChangeHelper instance;

    public static SkinChangeHelper getInstance() {
        if (instance == null) {
            synchronized (SkinChangeHelper.class) {
                if (instance == null) {
                    instance = new SkinChangeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 当前保存的皮肤是否是默认皮肤
     */
    public boolean isDefaultMode() {
        return SkinConfigHelper.getSkinType(GlobalAppContext.getContext()) == SkinConfigHelper.SkinType.Default;
    }
}
