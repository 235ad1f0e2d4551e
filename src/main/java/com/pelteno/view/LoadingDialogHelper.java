/*
 * Builds a small, centred, untitled loading dialog with an optional text label, skins it through
 * SkinManager, shows it and returns it. It returns null when the context is not an Activity or
 * fails GlideImageLoader's validity check, so callers must handle null.
 */
package com.pelteno.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kuaigeng.commonview.R;

import org.solvetra.qskinloader.SkinManager;

import com.obdezo.StringUtils2;
import tv.yixia.component.third.image.GlideImageLoader;
import app.util2.AppInfo;

public class LoadingDialogHelper {

    /**
     * The private constructor leaves only the static helper in use.
     */
    private LoadingDialogHelper() {
        super();
    }

    public static Dialog createLoadingDialog(Context context, String loadingText,
                                             boolean cancelable) {

        // A non-Activity context yields no dialog at all.
        if (!(context instanceof Activity)) {
            return null;
        }

        // 得到加载view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.c_loading_ui, null);
        SkinManager.getInstance().applySkin(v, true);
        // 加载布局

        TextView loadingTxt = (TextView) v.findViewById(R.id.content_txt);
        // Null or empty text hides the label, so only the rest of the loading layout shows.
        loadingTxt.setVisibility(TextUtils.isEmpty(loadingText) ? View.GONE : View.VISIBLE);
        loadingTxt.setText(StringUtils2.maskNull(loadingText));
        // 创建.
        Dialog loadingDialog = new Dialog(context);
        Window win = loadingDialog.getWindow();

        // Window features must be requested before setContentView, so this comes first; Android
        // throws if a feature is requested after content is set.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.loading_enter_exit_anim);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setContentView(v);
        //设置宽高
        win.setLayout(AppInfo.dpToPx(context, 130), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dialog is shown and returned only when the context passes this check; otherwise the
        // built dialog is dropped without being shown and null is returned.
        if (GlideImageLoader.isValidContext(context)) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            return loadingDialog;
        } else {
            loadingDialog = null;
        }

        return loadingDialog;
    }
}
