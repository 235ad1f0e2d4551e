package com.mimetec.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimetec.app.R;
import com.mimetec.app.SimpleFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import app.deviceinfo.PreferenceStore;
import history.BrowseHistoryManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static View card(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceRecommendationsAndTransactionHistory() throws Exception {
        // mine_page 的打开方式
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UserCenterActivity.start(game));
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        final TextView money = (TextView) page.findViewById(R.id.user_center_money_txt);
        waitFor(() -> "12.50".equals(money.getText().toString()));
        page.findViewById(R.id.user_center_cash_txt).performClick();
        assertEquals("还差17.50元就可以提现了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        final RecyclerView games = (RecyclerView) page.findViewById(R.id.id_recyclerView);
        waitFor(() -> games.getAdapter().getItemCount() == 2);
        View first = card(games, 0);
        assertEquals("Stub Game One", text(first, R.id.card_title_txt));
        first.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.url() + "/files/app/update.apk", browser.getDataString());
        assertEquals("[\"" + browser.getDataString().replace("/", "\\/") + "\"]",
                PreferenceStore.getInstance().getString(BrowseHistoryManager.KEY_BROWSE_HISTORY, null));

        page.findViewById(R.id.user_center_transation_txt).performClick();
        SimpleFragmentActivity records = Robolectric.buildActivity(SimpleFragmentActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.id_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("提现到微信", text(card(list, 0), R.id.card_title_txt));
        assertEquals("-0.30", text(card(list, 0), R.id.card_money_txt));
    }
}
