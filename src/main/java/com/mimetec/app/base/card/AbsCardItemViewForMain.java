package com.mimetec.app.base.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import card.MainCardItem;

/**
 * 卡片视图的基类：加载布局，显示数据，把点击交给 CardClickThrottleListener
 */
public abstract class AbsCardItemViewForMain extends FrameLayout implements MainCardItem, View.OnClickListener {
    protected CardDataItemForMain cardDataItem;
    private CardClickThrottleListener cardEventListener;

    public AbsCardItemViewForMain(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        setOnClickListener(this);
    }

    protected abstract int getLayoutResourceId();

    protected abstract void displayDataOnView(CardDataItemForMain cardDataItem);

    public void bindData(CardDataItemForMain cardDataItem) {
        this.cardDataItem = cardDataItem;
        displayDataOnView(cardDataItem);
    }

    public void setCardEventListener(CardClickThrottleListener listener) {
        this.cardEventListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (cardEventListener != null && cardDataItem != null) {
            cardEventListener.onCardClick(cardDataItem, new CardEventPayload());
        }
    }
}
