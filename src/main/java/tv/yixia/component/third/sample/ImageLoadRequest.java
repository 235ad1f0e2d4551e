/*
 * Package-private type whose constructor takes load parameters but keeps none of them.
 */
package tv.yixia.component.third.sample;

import android.app.Activity;
import android.widget.ImageView;

class ImageLoadRequest
{

	public ImageLoadRequest(Activity activity, final String imageUrl, final ImageView imageView, final PhotoViewLoader.LoadCallback callback)
	{
	}
}
