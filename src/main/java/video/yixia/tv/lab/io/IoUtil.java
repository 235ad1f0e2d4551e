package video.yixia.tv.lab.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {

    /**
     * 关闭流，忽略关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void closeSilently(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * 从流中读取size个字节；流提前结束时其余字节为0
     */
    public static byte[] read(InputStream inputStream, int size) throws IOException {
        byte[] data = new byte[size];
        int offset = 0;
        while (offset < size) {
            int len = inputStream.read(data, offset, size - offset);
            if (len == -1) {
                break;
            }
            offset += len;
        }
        return data;
    }
}
