package video.yixia.tv.lab.system;

import android.support.v4.content.FileProvider;

/**
 * 应用自己的FileProvider（authority为包名+".fileprovider"），安装apk时用它给出文件Uri
 */
public class BBFileProviderr extends FileProvider {
}
