package app.deviceinfo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesLandInTheAppsPreferenceFile() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        PreferenceStore store = PreferenceStore.getInstance();

        store.putString(PreferenceStore.uuidKey, "u-1");
        store.putInt(PreferenceStore.showUpdateTipStrategy, 3);

        assertEquals("u-1", context.getSharedPreferences("ps_reyakg", Context.MODE_PRIVATE).getString("uuid", null));
        assertEquals(3, store.getInt(PreferenceStore.showUpdateTipStrategy, 0));
    }
}
