package com.kg.v1.skin;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimetec.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solvetra.qskinloader.SkinManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NightSkinTest {

    @Test
    public void registeredViewSwitchesToNightResourceAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        root.addView(image);
        SkinManager.with(image).setViewAttrs("src", R.mipmap.mine_user_default_head_dmodel).applySkin(false);
        assertEquals(R.mipmap.mine_user_default_head_dmodel, shadowOf(image.getDrawable()).getCreatedFromResId());

        SkinConfigHelper.setSkinIdentifier(context, SkinConstants.NIGHT_SKIN_SUFFIX);
        SkinManager.getInstance().applySkin(root, true);
        assertFalse(SkinChangeHelper.getInstance().isDefaultMode());
        assertEquals(R.mipmap.mine_user_default_head_night, shadowOf(image.getDrawable()).getCreatedFromResId());

        SkinConfigHelper.setSkinIdentifier(context, SkinConstants.DEFAULT_SKIN);
        SkinManager.getInstance().applySkin(root, true);
        assertTrue(SkinChangeHelper.getInstance().isDefaultMode());
        assertEquals(R.mipmap.mine_user_default_head_dmodel, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resourceWithoutNightVariantStaysInNightSkin() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(context);
        SkinConfigHelper.setSkinIdentifier(context, SkinConstants.NIGHT_SKIN_SUFFIX);
        try {
            SkinManager.with(image).setViewAttrs("src", R.drawable.bb_ad_backup_bk).applySkin(false);
            assertEquals(R.drawable.bb_ad_backup_bk, shadowOf(image.getDrawable()).getCreatedFromResId());
        } finally {
            SkinConfigHelper.setSkinIdentifier(context, SkinConstants.DEFAULT_SKIN);
        }
    }
}
