package download2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载源标记
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadMarker {
}
