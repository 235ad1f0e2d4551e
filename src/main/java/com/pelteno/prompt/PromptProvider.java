package com.pelteno.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.util2.MainThreadHandler;

/**
 * 统一的提示入口：toast 和只有一个按钮的对话框。toast 可以在任何线程调用，会切到主线程显示。
 */
public class PromptProvider {

    private static volatile PromptProvider instance;

    private PromptProvider() {
    }

    public static PromptProvider getInstance() {
        if (instance == null) {
            synchronized (PromptProvider.class) {
                if (instance == null) {
                    instance = new PromptProvider();
                }
            }
        }
        return instance;
    }

    public void show(Context context, String msg) {
        showToast(context, msg);
    }

    public void showPrompt(Context context, String msg) {
        showToast(context, msg);
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(final Context context, final String msg) {
        // The application context outlives the caller, so a toast posted from a finishing page
        // still shows.
        final Context appContext = context.getApplicationContext();
        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 一个按钮的对话框，点击按钮后对话框关闭，listener 可以为 null
     */
    public void show(Context context, String msg, String buttonText, DialogInterface.OnClickListener listener) {
        showDialog(context, msg, buttonText, listener);
    }

    public void showDialog(Context context, String msg, String buttonText, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(buttonText, listener)
                .show();
    }
}
