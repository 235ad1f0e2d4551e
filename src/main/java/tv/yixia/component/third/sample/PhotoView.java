package tv.yixia.component.third.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for a picture file; PhotoViewLoader hands it the downloaded file through setImage.
 */
public class PhotoView extends ImageView
{

	public PhotoView(Context context)
	{
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * A plain path without scheme is read as a file.
	 */
	public void setImage(ImageSource imageSource)
	{
		setImageURI(imageSource.getUri());
	}

}
