package com.pelteno.recyclerview.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import refresh.RefreshHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArrowRefreshHeaderTest {

    @Test
    public void pullingPastTheHeaderAndReleasingStartsARefresh() {
        ArrowRefreshHeader arrowHeader = new ArrowRefreshHeader(RuntimeEnvironment.getApplication());
        RefreshHeader header = arrowHeader;
        int full = header.getHeaderMeasuredHeight();
        assertEquals(0, header.getVisibleHeight());

        // a short pull only collapses again
        assertTrue(header.onMove(full / 2f, 0, false, 0));
        assertEquals(0, arrowHeader.getState());
        assertFalse(header.onRelease());

        header.hideImmediately();
        assertTrue(header.onMove(full + 50, 0, false, 0));
        assertEquals(1, arrowHeader.getState());
        assertTrue(header.onRelease());
        assertEquals(2, arrowHeader.getState());
    }
}
