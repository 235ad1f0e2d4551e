package com.mimetec.app.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.mimetec.app.MainActivity;
import com.mimetec.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {

    @Test
    public void theStartAsksForWhatIsMissingAndTheScreenDemandsWhatWasDeniedTillGranted() {
        Robolectric.buildActivity(MainActivity.class).setup(); // the first start also asks for location
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // 只拒绝了存储
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Intent screen;
        do {
            screen = shadowOf(game).getNextStartedActivity();
        } while (!PermissionForceImeiActivity.class.getName().equals(screen.getComponent().getClassName()));
        ActivityController<PermissionForceImeiActivity> prompt = Robolectric.buildActivity(
                PermissionForceImeiActivity.class, screen).setup();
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
