package video.yixia.tv.lab.io;

public class KGCrypto {

    public static String decodeString(String data, String key) {
        // 不做解码，原样返回传入的字符串
        return data;
    }
}
