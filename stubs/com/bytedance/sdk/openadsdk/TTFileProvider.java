// Stand-in for the Pangle SDK's file provider: a plain support FileProvider.
package com.bytedance.sdk.openadsdk;

import android.support.v4.content.FileProvider;

public class TTFileProvider extends FileProvider {
}
