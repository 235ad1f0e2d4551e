package com.mimetec.app.base.card;

/**
 * 卡片类型，序号即列表的 viewType
 */
public enum CardType {
    UserRecommend, UserTransaction;

    public static CardType getCardType(int viewType) {
        return values()[viewType];
    }
}
