/*
 * Dialog that applies the current SkinManager skin to its content view each time it is shown. The
 * one-argument constructor passes theme 0.
 */
package com.pelteno.view;

import android.app.Dialog;
import android.content.Context;

import org.solvetra.qskinloader.SkinManager;

/**
 * 公共的dialog
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // The skin is applied only after super.show(), so the content view it looks up is in
        // place.
        super.show();
        // 解析皮肤
        SkinManager.getInstance().applySkin(findViewById(android.R.id.content), true);
    }

}
