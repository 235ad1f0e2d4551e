package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    /**
     * An image URL goes through Glide and the plain client (a GET) into the ImageView, and the
     * loader then finds it in the disk cache.
     */
    @Test
    public void displayLoadsTheImageIntoTheView() throws Exception {
        StubServer server = StubServer.shared();
        Context context = RuntimeEnvironment.getApplication();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        String path = "/files/image/cover.png";
        String url = server.url() + path;

        ImageLoaderHolder.getDelegate().display(context, imageView, url, 0);

        long end = System.currentTimeMillis() + 20000;
        while (!(imageView.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(imageView.getDrawable() instanceof BitmapDrawable);
        boolean fetchedWithGet = false;
        for (StubServer.Received r : server.received()) {
            fetchedWithGet |= path.equals(r.path) && "GET".equals(r.method);
        }
        assertTrue(fetchedWithGet);
        assertTrue(ImageLoaderHolder.getDelegate().isCached(context, url));
    }
}
