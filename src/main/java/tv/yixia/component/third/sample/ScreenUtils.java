/*
 * Static helpers that read screen measurements once and cache them for the process: the status bar
 * height from the platform's dimen resource, and the short and long screen sides from display
 * metrics.
 */
package tv.yixia.component.third.sample;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils
{
	/**
	 * status bar height
	 */
	private static int statusBarHeight = -1;

	private static final String statusBarHeightResName = "status_bar_height";

	/**
	 * get the status bar height.
	 *
	 * @return status bar height(px)
	 */
	public static int getStatusBarHeight(Context context)
	{
		// -1 means not yet read; a missing resource yields 0, which is cached as well, so the
		// lookup runs only once.
		if (statusBarHeight < 0)
		{
			statusBarHeight = getDimenPixelSize(context.getResources(), statusBarHeightResName);
		}
		return statusBarHeight;
	}

	private static int getDimenPixelSize(Resources res, String resName)
	{
		int resId = res.getIdentifier(resName, "dimen", "android");
		// getIdentifier returns 0 when the name is not found, hence the 0 fallback.
		if (resId > 0)
		{
			return res.getDimensionPixelSize(resId);
		}
		return 0;
	}

	private static int screenShortSide;

	private static int screenLongSide;

	/**
	 * 手机屏幕最短边
	 */
	public static int getScreenShortSide(Context context)
	{
		// Both sides are filled together, and min/max ignore rotation: 1080x2340 or 2340x1080 both
		// give 1080 and 2340. A null context returns the stored value, 0 if never read.
		if (screenShortSide == 0 && context != null)
		{
			int with = context.getResources().getDisplayMetrics().widthPixels;
			int height = context.getResources().getDisplayMetrics().heightPixels;
			screenShortSide = Math.min(with, height);
			screenLongSide = Math.max(with, height);
		}
		return screenShortSide;
	}

	/**
	 * 手机屏幕最长边
	 */
	public static int getScreenLongSide(Context context)
	{
		// Same computation as getScreenShortSide, so whichever is called first fills both fields.
		if (screenLongSide == 0 && context != null)
		{
			int with = context.getResources().getDisplayMetrics().widthPixels;
			int height = context.getResources().getDisplayMetrics().heightPixels;
			screenShortSide = Math.min(with, height);
			screenLongSide = Math.max(with, height);
		}
		return screenLongSide;
	}

}
