/*
 * An empty FileProvider subclass; all its behaviour is inherited unchanged.
 */
package video.yixia.tv.ad.mintegral;

import android.support.v4.content.FileProvider;

public class MintegralFileProvider extends FileProvider {
}
