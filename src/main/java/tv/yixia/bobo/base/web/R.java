package tv.yixia.bobo.base.web;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f090032;
        public static final int bb_webview_cancel = 0x7f090049;
        public static final int bb_webview_error_ssl_cert_invalid = 0x7f09004a;
        public static final int bb_webview_ok = 0x7f09004b;
    }
}
