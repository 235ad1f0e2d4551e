// Stands in for rastermill's GIF file check (not served by Maven Central): without the native library no file goes to it.
package android.support.rastermillv2;

import android.content.Context;

import java.io.File;

public class d_2 {

    public static boolean a(Context context, File file) {
        return false;
    }
}
