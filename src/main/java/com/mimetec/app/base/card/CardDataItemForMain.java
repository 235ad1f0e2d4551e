package com.mimetec.app.base.card;

/**
 * 列表里一张卡片的数据：类型，加上卡片显示的对象（extra 或 data）
 */
public class CardDataItemForMain {
    private final CardType cardType;
    private Object itemExtra;
    private Object itemData;

    public CardDataItemForMain(CardType cardType) {
        this.cardType = cardType;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setItemExtra(Object itemExtra) {
        this.itemExtra = itemExtra;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItemExtra() {
        return (T) itemExtra;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItemData() {
        return (T) itemData;
    }
}
