/*
 * Provides one shared Handler bound to the main looper. It adds static helpers that test whether
 * code runs on the main thread and whether a UI component is still usable.
 */
package com.lanveto.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 通用的主线程handler
 */
public final class MainThreadHandler extends Handler {
	private static MainThreadHandler sInstance;

	/**
	 * Binding to the main looper makes every posted Runnable run on the UI thread, whatever thread
	 * posts it.
	 */
	private MainThreadHandler() {
		super(Looper.getMainLooper());
	}

	public static MainThreadHandler getInstance() {
		if (sInstance == null) { //双重锁定（Double-Checked Locking）
			synchronized (MainThreadHandler.class) {
				if (sInstance == null) {
					sInstance = new MainThreadHandler();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 在UI线程中执行runnable，当前为主线程时立即执行，否则post到主线程
	 *
	 * @param r Runnable
	 * @return true：已立即执行，false：未执行或已post
	 * */
	public final boolean runNowOrPost(@NonNull Runnable r) {
		if (r == null) return false;
		if (isMainThread()) {
			r.run();
			return true;
		} else {
			// Posted work runs later, in main-thread message order, so the caller gets false and
			// must not assume r has finished.
			post(r);
			return false;
		}
	}

	/**
	 * 当前线程是否是主线程
	 * @return true : 是主线程，false : 不是主线程
	 * */
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}


	/**
	 * 业务组件（Activity、Fragment等）是否还存活
	 * @param target 当前环境变量
	 * @return true：存活，false：被销毁
	 * */
	public static boolean isTargetAlive(Object target) {
		if (target == null) return false;
		// A Handler.Callback target is treated as alive without any further check.
		if (target instanceof Handler.Callback) {
			return true;
		}
		if (target instanceof Activity) {
			// isDestroyed exists only from API 17, so older devices fall back to checking
			// isFinishing alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (((Activity) target).isDestroyed() || ((Activity) target).isFinishing()) return false;
			} else {
				if (((Activity) target).isFinishing()) return false;
			}
		}
		if (target instanceof Fragment && !((Fragment) target).isAdded()) {
			return false;
		}
		if (target instanceof android.app.Fragment && !((android.app.Fragment) target).isAdded()) {
			return false;
		}
		// ActiveCheck.isActive() 返回 true 时视为已失效
		return !(target instanceof ActiveCheck) || !((ActiveCheck) target).isActive();
	}

	public interface ActiveCheck {
		boolean isActive();
	}
}
