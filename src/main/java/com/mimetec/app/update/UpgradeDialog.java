/*
 * Shows an upgrade prompt with a title, version and message, and forwards its confirm, close,
 * cancel and dismiss events to an UpgradeDialogListener. Views are inflated in onCreate, which
 * runs on the first show, so showUpgrade calls show() before touching them. A message given before
 * the views exist waits in pendingMessage and is applied in onCreate. In a forced upgrade the
 * close button is hidden, clicks never close the dialog and back reopens MainActivity. Each show
 * posts an UpgradeEvent on the default EventBus.
 */
package com.mimetec.app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.app.MainActivity;
import com.mimetec.app.R;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.event.UpgradeEvent;
import com.mimetec.app.global.GlobalPrefs;
import com.pelteno.view.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class UpgradeDialog extends BaseDialog implements
        DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        View.OnClickListener {

    private View contentView;
    private TextView titleText;
    private TextView versionText;
    private TextView messageText;
    private ImageView closeButton;
    private View confirmButton;
    private TextView confirmText;
    private UpgradeDialogListener listener;
    /**
     * True for a forced upgrade. It starts from the bb_forcibly_upgrade preference in onCreate and
     * is replaced by showUpgrade's isForce.
     */
    private boolean forcibly;

    private String pendingMessage;

    public UpgradeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView below, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.kg_upgrade_tip_with_checkbox_dialog_v2, null);
        titleText = (TextView) contentView.findViewById(R.id.tv_update_dialog_titleTx);
        messageText = (TextView) contentView.findViewById(R.id.tv_update_dialog_messageTx);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_update_dialog_cancel);
        confirmButton = contentView.findViewById(R.id.update_dialog_confirmTx);
        confirmText = (TextView) contentView.findViewById(R.id.tv_update_dialog_confirmTx);
        versionText = (TextView) contentView.findViewById(R.id.tv_update_dialog_versionTx);
        setContentView(contentView);
        // The layout is set after setContentView so the dialog fills the screen, and the
        // transparent background means no default dialog background is drawn.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        forcibly = GlobalPrefs.getInstance().getBoolean("bb_forcibly_upgrade", false);
        if (forcibly) {
            setCanceledOnTouchOutside(false);
        }

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setOnCancelListener(this);
        setOnDismissListener(this);

        // 如果设置了tip, 则替换default tip文案
        if (!TextUtils.isEmpty(pendingMessage)) {
            messageText.setText(pendingMessage);
        }
    }

    @Override
    public void onBackPressed() {
        // In forced mode, back relaunches MainActivity in a new task with UPGRADE_DIALOG_EXTRA
        // set. The default back handling still runs afterwards.
        if (forcibly) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(MainActivity.UPGRADE_DIALOG_EXTRA, true);
            getContext().startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is followed by a dismissal, so onDismissed also reaches the listener.
        if (listener != null) {
            listener.onCanceled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismissed(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_dialog_confirmTx) {
            if (listener != null) listener.onConfirmClicked();
        } else if (v.getId() == R.id.iv_update_dialog_cancel) {
            if (listener != null) listener.onCancelClicked();
        }

        // A forced dialog stays open after either button. Otherwise every click closes it, which
        // also triggers onDismissed.
        if (!forcibly) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Posted after every show, including those made through showUpgrade.
        EventBus.getDefault().post(new UpgradeEvent());
    }

    public void setListener(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    public void showUpgrade(String title, String version, String message, boolean isForce) {
        show();
        // The fields are filled only if show actually opened the dialog; otherwise nothing is
        // updated or reported.
        if (isShowing()) {
            forcibly = isForce;
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            // messageText is null only before onCreate has run, so the message waits in
            // pendingMessage until then.
            if (messageText == null) {
                pendingMessage = message;
            } else {
                messageText.setText(message);
            }
            // Forced upgrades block outside-touch cancelling and hide the close button. The
            // non-forced path only makes the button visible again.
            if (isForce) {
                setCanceledOnTouchOutside(false);
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
            versionText.setText(version);
            StatisticsReporter.getInstance().reportUpgradeDialogShow();
        }
    }

    public void showUpgrading() {
        // Requires the dialog to have been shown once so confirmText exists. It only relabels the
        // confirm button and reports another dialog show.
        confirmText.setText("正在升级");
        StatisticsReporter.getInstance().reportUpgradeDialogShow();
    }

    /**
     * Each callback is skipped when no listener is set.
     */
    public interface UpgradeDialogListener {

        void onDismissed(DialogInterface dialog);

        void onCancelClicked();

        void onConfirmClicked();

        void onCanceled();
    }
}
