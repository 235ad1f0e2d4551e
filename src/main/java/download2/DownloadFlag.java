package download2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载文件标志
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadFlag {
}
