/*
 * Serializable snapshot of a scale, a center point and an orientation; the center is stored as two
 * floats and rebuilt as a PointF on each read.
 */
package tv.yixia.component.third.sample;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class ImageViewState implements Serializable
{

	private final float scale;

	private final float centerX;

	private final float centerY;

	private final int orientation;

	public ImageViewState(float scale, @NonNull PointF center, int orientation)
	{
		this.scale = scale;
		this.centerX = center.x;
		this.centerY = center.y;
		this.orientation = orientation;
	}

	public float getScale()
	{
		return scale;
	}

	public @NonNull
	PointF getCenter()
	{
		// A new PointF is built on every call, so callers can change it without altering this
		// state.
		return new PointF(centerX, centerY);
	}

	public int getOrientation()
	{
		return orientation;
	}

}
