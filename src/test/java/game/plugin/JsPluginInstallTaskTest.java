package game.plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.obdezo.FileUtils2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsPluginInstallTaskTest {

    private static File writeZip(File zip, String... entries) throws Exception {
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(("// " + entry).getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    private static JsPluginDownloadItem item(String md5) {
        return new JsPluginDownloadItem.Builder("cha").setKey("file:///android_asset/game.zip")
                .setVersion(108).setName("cha").setType(0).setMd5(md5).build();
    }

    /** As WelcomeActivity.copyGameAssets does it on first launch. */
    private static int installShippedGame(JsPluginDownloadItem item) {
        File dest = new File(item.getSavePath());
        assertTrue(FileUtils2.copyAssetToDirectory(RuntimeEnvironment.getApplication(), "game.zip", dest.getParent(), dest.getName()));
        return new JsPluginInstallTask(item, null).resetCancel();
    }

    @Test
    public void theShippedGameInstallsAndItsMainJsFolderIsRecorded() throws Exception {
        JsPluginDownloadItem item = item("4bab233227fc5aedd78e5c5f709aac41");

        assertEquals(0, installShippedGame(item));

        File gameDir = new File(item.getSavePath()).getParentFile();
        assertTrue(new File(gameDir, "main.js").isFile());
        assertFalse(new File(item.getSavePath()).exists());
        assertEquals(gameDir.getPath() + File.separator, PluginMetaManager.getInstance().getPath("cha"));
        assertEquals(108, PluginMetaManager.getInstance().getNewVersion("cha"));
    }

    @Test
    public void reinstallingTheRunningVersionDoesNotMarkItsFolderForDeletion() throws Exception {
        JsPluginDownloadItem item = item("4bab233227fc5aedd78e5c5f709aac41");
        assertEquals(0, installShippedGame(item));
        assertEquals(0, installShippedGame(item));

        PluginMetaManager.getInstance().clearOldFilesAsync();
        Thread.sleep(500);

        assertTrue(new File(PluginMetaManager.getInstance().getPath("cha"), "main.js").isFile());
    }

    @Test
    public void aZipWithTheWrongMd5IsNotInstalled() throws Exception {
        File zip = writeZip(new File(item("").getSavePath()), "main.js");

        assertEquals(101, new JsPluginInstallTask(item("0123456789abcdef0123456789abcdef"), null).resetCancel());
        assertFalse(zip.getParentFile().exists());
    }
}
