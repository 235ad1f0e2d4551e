/*
 * Dialog base that shows only when an owning Activity is set and that Activity is not finishing.
 * It offers a lazily created Handler whose messages reach onMessage only while the dialog is
 * showing. On dismiss the handler's queue is cleared and the handler is dropped, so the next
 * getHandler call builds a fresh one.
 */
package com.pelteno.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.util2.Logger;

/**
 * 对话框的基类
 */
public abstract class BaseDialog extends CommonDialog implements
        DialogInterface.OnDismissListener {
	
	public static String logTag = "BaseDialog";
	/**
	 * Holds the dialog weakly, so queued messages do not keep a dismissed dialog reachable;
	 * messages for a collected or hidden dialog are dropped.
	 */
	private static class DialogHandler extends Handler{
		WeakReference<BaseDialog>dialogRef;
		DialogHandler(BaseDialog dialog){
			dialogRef = new WeakReference<BaseDialog>(dialog);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseDialog dialog = dialogRef.get();
			if (dialog != null && dialog.isShowing()) {
				dialog.onMessage(msg);
			}
		}
	}
	protected Handler handler;
	public Handler getHandler(){
		if(handler ==null){
			handler = new DialogHandler(this);
		}
		return handler;
	}

	protected void onMessage(Message msg) {
	}

	public BaseDialog(Context context) {
		this(context, 0);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		if (context != null && context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		// The field is static, so this overwrites the tag for every instance with the simple name
		// of the most recently constructed subclass.
		logTag = this.getClass().getSimpleName();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void show() {
		final Context ctx = getOwnerActivity();
		if (ctx == null) {
			if(Logger.isEnabled())Logger.warn(logTag, "context is null,弹窗不显示!");
		} else {
			if (!(ctx instanceof Activity)) {
				if(Logger.isEnabled())Logger.warn(logTag, "context is not activity,弹窗不显示!");
			} else if (ctx != null && (ctx instanceof Activity)
					&& ((Activity) ctx).isFinishing()) {
				if(Logger.isEnabled())Logger.warn(logTag, "activity is finished,弹窗不显示!");
			} else {
				super.show();
			}
		}
	}

}
