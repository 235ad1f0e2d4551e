package tv.yixia.component.third.sample;

import android.net.Uri;

/**
 * The image a PhotoView shows: a file path or a uri string.
 */
public final class ImageSource
{

	private final Uri uri;

	private ImageSource(Uri uri)
	{
		this.uri = uri;
	}

	public static ImageSource uri(String uri)
	{
		return new ImageSource(Uri.parse(uri));
	}

	public Uri getUri()
	{
		return uri;
	}

}
