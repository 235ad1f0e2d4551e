// Stands in for the push keep-alive daemon library's entry point; this build starts no daemon process.
package com.obdezo;

import android.content.Context;

public final class DaemonHelper {

	public static void init(Context context) {
	}
}
