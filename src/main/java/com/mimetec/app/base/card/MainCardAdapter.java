package com.mimetec.app.base.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import card.CardFactory;

/**
 * 卡片列表的 Adapter，卡片视图由 CardFactory 按类型创建
 */
public class MainCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final CardClickThrottleListener listener;
    private final List<CardDataItemForMain> items = new ArrayList<>();

    public MainCardAdapter(Context context, CardClickThrottleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setPendingItems(List<CardDataItemForMain> pendingItems) {
        items.addAll(pendingItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getCardType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsCardItemViewForMain view = (AbsCardItemViewForMain) CardFactory.getInstance().createCardItemView(context, viewType);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setCardEventListener(listener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AbsCardItemViewForMain) holder.itemView).bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
