/*
 * Shows a two-column grid of recommended games below the user center, leaving out games already
 * installed on the device. onViewCreated sets up the grid and adapter and starts a POST;
 * RecommendCallback pulls the game list out of the reply and hands it to showRecommend, which
 * wraps each game in a card item for MainCardAdapter. Clicks on a card reach
 * RecommendCardListener, which opens the game's link in the browser, reports the click and records
 * the link. The request is tagged so onDestroyView can cancel it.
 */
package com.mimetec.app.user;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.model.GameItem;
import com.mimetec.app.model.GameListData;

import history.BrowseHistoryManager;

import net.jalvovia.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 用户中心 - 推荐游戏
 */
public class UserRecommendFragment extends Fragment {
    private static final String tag = "UserRecommendFragment";
    /**
     * Column count shared by the grid layout manager and the spacing decoration; the decoration's
     * column math depends on both using the same value.
     */
    private static final int spanCount = 2;

    private TextView titleText;
    private MainCardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_user_center_recommend_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title keeps its layout visibility until showRecommend has at least one card to show.
        titleText = (TextView) view.findViewById(R.id.id_title_textView);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerView);

        // 如果是纵向滚动的列表，可以采用StaggeredGridLayoutManager作为布局管理
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // This grid manager is the one the list ends up with, replacing the linear manager set
        // just above.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Passing false gives gaps only between cards, not along the outer edges.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, getResources()
                .getDimensionPixelSize(R.dimen.margin_12), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new MainCardAdapter(getContext(), new RecommendCardListener(getActivity()));
        recyclerView.setAdapter(adapter);

        loadRecommend();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request tagged in loadRecommend when the view goes away, since its callback
        // writes into titleText and the adapter.
        NetGo.cancel(tag, 0);
    }

    /**
     * 调用列表接口，加载推荐游戏
     */
    private void loadRecommend() {
        RecommendCallback callback = new RecommendCallback();

        PostRequest request = NetGo.<ServerDataResult<GameListData>>post(ApiConstants.UserApi.RECOMMEND_LIST).tag(tag);
        request.enqueue(callback);

    }

    /**
     * 展示推荐列表
     */
    private void showRecommend(List<GameItem> games) {
        // A null list leaves the grid untouched.
        if (games == null) return;

        List<CardDataItemForMain> items = new ArrayList<>();
        for (GameItem game : games) {
            //已安装的游戏不再推荐
            if(AppUtils.isInstalled(GlobalAppContext.getContext(), game.getPackageName())){
                continue;
            }
            CardDataItemForMain itemData = new CardDataItemForMain(CardType.UserRecommend);
            itemData.setItemExtra(game);
            items.add(itemData);
        }

        // When the list was empty or every game was filtered out, the current cards and title stay
        // as they were; otherwise the old cards are cleared before the new ones are handed over.
        if (adapter != null && !CollectionUtil.empty(items)) {
            titleText.setVisibility(View.VISIBLE);

            adapter.clearItems();
            adapter.setPendingItems(items);
        }
    }

    /**
     * 为了显示方便家的一个间隙控件
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With spanCount 2, spacing s and includeEdge false, column 0 gets left 0 and right s -
         * s/2, column 1 gets left s/2 and right 0, so neighbours share one s-wide gap; e.g. s = 24
         * gives 0/12 and 12/0, and rows after the first get 24 on top. With includeEdge true, s =
         * 24 gives 24/12 and 12/24, the first row gets 24 on top and every card gets 24 below.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column arithmetic relies on the adapter position.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Integer division: with spacing 25, column 0 gets right 25 - 12 = 13 and column 1
                // gets left 12, so the two sides of a gap can differ by a pixel while still
                // summing to the spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * 异步回调
     */
    private class RecommendCallback extends JavaBeanCallback<ServerDataResult<GameListData>> {
        @Override
        public void onSuccess(NetResponse<ServerDataResult<GameListData>> response) {
            // Any null along response, body or data yields null, which showRecommend ignores;
            // failures below leave the grid unchanged.
            ServerDataResult<GameListData> serverDataResult = response == null ? null : response.getBody();
            List<GameItem> gameItems = serverDataResult == null || serverDataResult.getData() == null ? null : serverDataResult.getData().getGames();
            showRecommend(gameItems);
        }

        @Override
        public void onFailure(NetException e) {
        }
    }

    /**
     * 游戏卡片事件处理
     */
    private class RecommendCardListener extends CardClickThrottleListener {

        public RecommendCardListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCardEvent(CardDataItemForMain model, CardEventPayload payload) {
            // Opens the link in the default browser and reports the outcome as 1 or 0; the link is
            // recorded in the history whether or not the browser opened.
            GameItem game = model.getItemExtra();
            if (game != null) {
                boolean success = AppUtils.openDefaultBrowser(GlobalAppContext.getContext(), game.getLinkUrl());
                StatisticsReporter.getInstance().reportRecGameClick(game.getGameId(), game.getViewId(), success ? 1 : 0);
                BrowseHistoryManager.getInstance().record(game.getLinkUrl());
            }
        }
    }
}
