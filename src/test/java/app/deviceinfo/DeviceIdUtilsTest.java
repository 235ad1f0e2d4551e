package app.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void deviceIdIsKeptAndComesBackAfterARandomOne() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        DeviceInfo.resetDeviceId();
        String original = DeviceInfo.getDeviceId(context);
        assertFalse(TextUtils.isEmpty(original));

        // With nothing in memory, the stored id is read back rather than a new one made.
        DeviceIdUtils.clearCache(false);
        DeviceInfo.resetDeviceId();
        assertEquals(original, DeviceInfo.getDeviceId(context));

        String random = DeviceInfo.refreshDeviceId(context);
        assertNotEquals(original, random);
        assertEquals(random, DeviceInfo.getDeviceId(context));

        DeviceInfo.resetDeviceId();
        assertEquals(original, DeviceInfo.getDeviceId(context));
    }
}
