/*
 * Lists the user's cash-out records in a vertical list. onViewCreated wires the back button, sets
 * up the list and adapter, and starts a POST; TransactionCallback extracts the records and
 * showTransactions wraps each in a card item for MainCardAdapter. Cards accept clicks through
 * TransactionCardListener, whose handler does nothing. The request is tagged so onDestroyView can
 * cancel it.
 */
package com.mimetec.app.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovex.v1.db.model.ServerDataResult;
import com.mimetec.app.R;
import com.mimetec.app.base.card.CardClickThrottleListener;
import com.mimetec.app.base.card.CardDataItemForMain;
import com.mimetec.app.base.card.CardEventPayload;
import com.mimetec.app.base.card.CardType;
import com.mimetec.app.base.card.MainCardAdapter;
import com.mimetec.app.model.FormattedInfo;
import com.mimetec.app.model.FormattedList;

import net.jalvovia.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 用户提现记录
 */
public class UserTransactionFragment extends Fragment implements View.OnClickListener {
    private static final String tag = "UserTransactionFragment";


    private TextView titleText;
    private MainCardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_user_center_transaction_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button closes the whole hosting activity, not just this fragment.
        view.findViewById(R.id.user_center_back_img).setOnClickListener(this);

        // The title is made visible only once at least one record arrives.
        titleText = (TextView) view.findViewById(R.id.id_title_textView);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerView);
        // 如果是纵向滚动的列表，可以采用StaggeredGridLayoutManager作为布局管理
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new MainCardAdapter(getContext(), new TransactionCardListener(getActivity()));
        recyclerView.setAdapter(adapter);

        loadTransactions();
    }
    /**
     * Only the back button is registered with this listener, so any click here finishes the host
     * activity.
     */
    @Override
    public void onClick(View v) {
        //返回
        getActivity().finish();
    }
    /**
     * 调用列表接口，加载提现记录
     */
    private void loadTransactions() {
        TransactionCallback callback = new TransactionCallback();

        // A POST with no parameters added here; the reply arrives in TransactionCallback.
        PostRequest request = NetGo.<ServerDataResult<FormattedList>>post(ApiConstants.UserApi.TRANSACTION_LIST).tag(tag);
        request.enqueue(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request tagged in loadTransactions once the view is destroyed, since its
        // callback writes into titleText and the adapter.
        NetGo.cancel(tag, 0);
    }


    /**
     * 展示提现记录列表
     */
    private void showTransactions(List<FormattedInfo> transactions) {
        // Null leaves the list as it was; unlike the recommendation grid there is no filtering, so
        // every record gets a card.
        if (transactions == null) return;

        List<CardDataItemForMain> items = new ArrayList<>();
        for (FormattedInfo transaction: transactions) {
            CardDataItemForMain itemData = new CardDataItemForMain(CardType.UserTransaction);
            // The record is stored with setItemData, whereas the recommendation fragment passes
            // its games through setItemExtra.
            itemData.setItemData(transaction);
            items.add(itemData);
        }

        // An empty result keeps the old cards and title state; otherwise the old cards are cleared
        // before the new ones are set.
        if (adapter != null && !CollectionUtil.empty(items)) {
            titleText.setVisibility(View.VISIBLE);

            adapter.clearItems();
            adapter.setPendingItems(items);
        }
    }

    /**
     * 异步回调
     */
    private class TransactionCallback extends JavaBeanCallback<ServerDataResult<FormattedList>> {
        @Override
        public void onSuccess(NetResponse<ServerDataResult<FormattedList>> response) {
            ServerDataResult<FormattedList> serverDataResult = response == null ? null : response.getBody();
            // Any null step yields null, which showTransactions ignores; failures below leave the
            // list unchanged.
            List<FormattedInfo> transactions = serverDataResult == null || serverDataResult.getData() == null ? null : serverDataResult.getData().getItems();
            showTransactions(transactions);
        }

        @Override
        public void onFailure(NetException e) {
        }
    }

    /**
     * 提现记录卡片事件处理
     */
    private class TransactionCardListener extends CardClickThrottleListener {

        public TransactionCardListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCardEvent(CardDataItemForMain model, CardEventPayload payload) {


        }
    }
}
