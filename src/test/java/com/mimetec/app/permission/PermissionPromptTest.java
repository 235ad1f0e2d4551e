package com.mimetec.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.mimetec.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {

    @Test
    public void asksForWhatIsMissingAndGoesOnOnceGranted() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int code = PermissionImeiActivity.REQUEST_CODE_ALL_PERMISSIONS;
        assertTrue(PermissionForceImeiActivity.requestMissingPermissions(game, code));
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // 只拒绝了存储
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionForceImeiActivity.handlePermissionResult(game, code, asked, results));
        ActivityController<PermissionForceImeiActivity> prompt = Robolectric.buildActivity(
                PermissionForceImeiActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        PermissionForceImeiActivity page = prompt.get();
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.layout_permission_1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_permission_2).getVisibility());

        page.findViewById(R.id.btn_jump).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prompt.pause().resume();
        assertTrue(page.isFinishing());
    }
}
