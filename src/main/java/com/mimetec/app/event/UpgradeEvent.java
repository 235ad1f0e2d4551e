/*
 * Empty marker event; @Keep stops code shrinking from removing it.
 */
package com.mimetec.app.event;

import android.support.annotation.Keep;

@Keep
public class UpgradeEvent {
}
