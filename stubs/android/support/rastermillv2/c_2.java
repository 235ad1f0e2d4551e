// Stands in for rastermill's Glide transformation of its drawables (not served by Maven Central): leaves them as they are.
package android.support.rastermillv2;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public class c_2 implements Transformation<a_2> {

    public c_2(e_2 frameTransformation) {
    }

    @Override
    public Resource<a_2> transform(Context context, Resource<a_2> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}
