// Stands in for rastermill's native library loader (not served by Maven Central): the library is never loaded.
package android.support.rastermillv2;

import android.content.Context;

public class b_2 {

    public static boolean a() {
        return false;
    }

    public static void a(Context context) {
    }
}
