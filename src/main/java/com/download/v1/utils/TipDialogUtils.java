/*
 * Shows a confirm-style dialog built from a custom layout with message, cancel and confirm text
 * views. The two shorter overloads fill the remaining listeners and the title with null and
 * delegate to showTipDialogFull. That method builds the dialog, wires each button only when it has
 * text, attaches the cancel and dismiss listeners, and shows the dialog only while the activity is
 * alive.
 */
package com.download.v1.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.kgdownload.R;

/**
* 作  用：用来显示提示框
*/

public class TipDialogUtils {

    public static void showTipDialog(final Activity activity, String showMessage, String okBtnText, String cancelBtnText,
                                     final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        showTipDialogWithListeners(activity, showMessage, okBtnText, cancelBtnText, okListener, cancelListener, null, null);
    }


    public static void showTipDialogWithListeners(final Activity activity, String showMessage, String okBtnText, String cancelBtnText,
                                                  final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener,
                                                  final DialogInterface.OnCancelListener cancelListener2, final DialogInterface.OnDismissListener dismissListener) {
        showTipDialogFull(activity, showMessage, okBtnText, cancelBtnText, okListener, cancelListener, cancelListener2, dismissListener, null);
    }

    @TargetApi(11)
    public static void showTipDialogFull(final Activity activity, String showMessage, String okBtnText, String cancelBtnText,
                                         final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener,
                                         final DialogInterface.OnCancelListener cancelListener2, final DialogInterface.OnDismissListener dismissListener, String title) {
        // Uses the dark holo theme; the two-argument builder constructor needs API 11, which the
        // TargetApi annotation declares.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);

        // Lets a back press or an outside tap cancel the dialog, which fires cancelListener2 and
        // then the dismiss listener.
        builder.setCancelable(true);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.kg_down_tip_title_dialog, null);
        TextView messageTx = (TextView) dialogView.findViewById(R.id.common_dialog_messageTx);
        TextView cancelTx = (TextView) dialogView.findViewById(R.id.common_dialog_cancelTx);
        TextView confirmTx = (TextView) dialogView.findViewById(R.id.common_dialog_confirmTx);
        builder.setView(dialogView);
        // An empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(showMessage)) {
            messageTx.setText(showMessage);
        }
        // Created before the click handlers so they can pass and dismiss this same instance.
        final AlertDialog dialog = builder.create();
        if (!TextUtils.isEmpty(okBtnText)) {
            confirmTx.setText(okBtnText);
            confirmTx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        // Both buttons pass 0 as the which argument, so listeners cannot tell the
                        // buttons apart by it. The listener runs while the dialog is still
                        // showing, and the dismissal follows.
                        okListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // With no text the button is hidden and gets no handler.
            confirmTx.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelBtnText)) {
            cancelTx.setText(cancelBtnText);
            cancelTx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            cancelTx.setVisibility(View.GONE);
        }

        // Set on the dialog itself, since create() has already run and the builder no longer
        // applies to it.
        dialog.setOnCancelListener(cancelListener2);
        dialog.setOnDismissListener(dismissListener);
        // Skipped for a null or finishing activity, in which case the built dialog is never shown.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private TipDialogUtils() {

    }
}
