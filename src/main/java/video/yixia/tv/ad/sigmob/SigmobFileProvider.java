/*
 * An empty FileProvider subclass; all its behaviour is inherited unchanged.
 */
package video.yixia.tv.ad.sigmob;

import android.support.v4.content.FileProvider;

public class SigmobFileProvider extends FileProvider {
}
