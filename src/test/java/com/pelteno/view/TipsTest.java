package com.pelteno.view;

import android.view.View;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.kuaigeng.commonview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private static class RecordingCallback implements Tips.TipCallback {
        int retries;
        int jumps;

        @Override
        public void onRequestRetry() {
            retries++;
        }

        @Override
        public void onRequestJump() {
            jumps++;
        }

        @Override
        public void cmd(int cmd, Object... obj) {
        }
    }

    @Test
    public void showTipSwitchesBetweenShimmerTextAndHidden() {
        Tips tips = new Tips(RuntimeEnvironment.getApplication());
        ShimmerFrameLayout shimmer = tips.findViewById(R.id.shimmer_layout);
        TextView content = tips.findViewById(R.id.tip_content_tx);

        tips.showTip(Tips.TipType.LoadingTip);
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        assertTrue(shimmer.isShimmerStarted());
        assertEquals(View.GONE, content.getVisibility());

        tips.showTip(Tips.TipType.NO_Net_Retry);
        assertEquals(View.GONE, shimmer.getVisibility());
        assertFalse(shimmer.isShimmerStarted());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(tips.getContext().getString(R.string.tip_no_net_click_to_retry), content.getText().toString());

        tips.showTip(Tips.TipType.HideTip);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void tapsRetryOnRetryTipsAndJumpOnTheLink() {
        Tips tips = new Tips(RuntimeEnvironment.getApplication());
        RecordingCallback callback = new RecordingCallback();
        tips.setTipCallback(callback);
        TextView link = tips.findViewById(R.id.tip_clickable_tx);

        tips.showTip(Tips.TipType.Retry);
        tips.performClick();
        assertEquals(1, callback.retries);

        tips.showTip(Tips.TipType.NoDataTip_Gossip, null, "去看看");
        assertEquals(View.VISIBLE, link.getVisibility());
        tips.performClick();
        assertEquals(0, callback.jumps);
        link.performClick();
        assertEquals(1, callback.jumps);
        assertEquals(1, callback.retries);
    }
}
