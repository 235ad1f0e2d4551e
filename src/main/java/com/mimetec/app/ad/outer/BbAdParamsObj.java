package com.mimetec.app.ad.outer;

/**
 * 游戏请求广告时带的参数：广告位和展示方式
 */
public class BbAdParamsObj {
    private int posId;
    private int showAdType;

    public BbAdParamsObj(int posId, int showAdType) {
        this.posId = posId;
        this.showAdType = showAdType;
    }

    public int getPosId() {
        return posId;
    }

    public int getShowAdType() {
        return showAdType;
    }
}
