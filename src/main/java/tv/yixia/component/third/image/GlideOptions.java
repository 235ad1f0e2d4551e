package tv.yixia.component.third.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the app's image module; ImageRequestManager and GlideRequest keep their
 * options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
