package app.deviceinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void eachStoreKeepsItsOwnFile() {
        PreferenceStore.getInstance().putString(PreferenceStore.uuidKey, "shared");
        AppPrefs.getInstance().putString(PreferenceStore.uuidKey, "app");

        assertEquals("shared", PreferenceStore.getInstance().getString(PreferenceStore.uuidKey, null));
        assertEquals("app", AppPrefs.getInstance().getString(PreferenceStore.uuidKey, null));
    }
}
