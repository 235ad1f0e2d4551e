package com.mimetec.app;

import android.app.Application;

import com.mimetec.app.global.GlobalAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deviceinfo.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BbApplicationTest {

    @Test
    public void startSetsTheContextHolders() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof BbApplication);
        assertSame(app, GlobalAppContext.getApplication());
        assertSame(app, GlobalAppContext.getContext());
        assertSame(app, AppContext.getContext());
        assertEquals("1.0.8", AppContext.appVersion);
    }
}
