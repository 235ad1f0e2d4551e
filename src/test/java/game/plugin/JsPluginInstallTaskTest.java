package game.plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import video.yixia.tv.lab.file.Md5Utils;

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

    @Test
    public void installUnzipsTheGameAndRecordsTheFolderOfMainJs() throws Exception {
        File zip = new File(item("").getSavePath());
        writeZip(zip, "game/main.js", "game/src/settings.js");
        JsPluginDownloadItem item = item(Md5Utils.getFileMD5(zip.getPath()));

        assertEquals(0, new JsPluginInstallTask(item, null).resetCancel());

        File gameDir = new File(zip.getParent(), "game");
        assertTrue(new File(gameDir, "src/settings.js").isFile());
        assertFalse(zip.exists());
        assertEquals(gameDir.getPath() + File.separator, PluginMetaManager.getInstance().getPath("cha"));
    }

    @Test
    public void aZipWithTheWrongMd5IsNotInstalled() throws Exception {
        File zip = writeZip(new File(item("").getSavePath()), "main.js");

        assertEquals(101, new JsPluginInstallTask(item("0123456789abcdef0123456789abcdef"), null).resetCancel());
        assertFalse(zip.getParentFile().exists());
    }
}
