package com.download.v1.utils;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadStorageUtilTest {

    @Test
    public void taskDirIsMadeOnExternalStorageAndFollowsItsMountState() {
        Context context = RuntimeEnvironment.getApplication();
        File external = context.getExternalFilesDir(null);

        String dir = DownloadStorageUtil.getDownloadDir(context, "owner_item");

        assertEquals(new File(external, "download/owner_item").getAbsolutePath(), dir);
        assertTrue(new File(dir).isDirectory());
        ShadowEnvironment.setExternalStorageState(external, Environment.MEDIA_MOUNTED);
        assertTrue(DownloadStorageUtil.isStorageMounted(dir));
        ShadowEnvironment.setExternalStorageState(external, Environment.MEDIA_REMOVED);
        assertFalse(DownloadStorageUtil.isStorageMounted(dir));
    }
}
