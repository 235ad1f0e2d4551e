package net.jalvovia;

/**
 * 服务端接口地址。
 * 服务器地址取系统属性 api.host，默认指向本机的替身服务器（stubs/server）。
 */
public class ApiConstants {

    public static final String HOST = System.getProperty("api.host", "http://127.0.0.1:8090");

    // 测试环境服务器（ServerEnvInterceptor 切换用）
    public static final String TEST_HOST = System.getProperty("api.test.host", HOST);

    // 工程模式里测试页面所在的服务器
    public static final String TEST_PAGE_HOST = System.getProperty("test.page.host", HOST);

    public static class UserApi {
        public static final String GLOBAL_CONFIG_URL = HOST + "/api/config/global";
        public static final String COMMON_AD_URL = HOST + "/api/ad/list";
        public static final String ACCOUNT_INFO = HOST + "/api/user/accountInfo";
        public static final String RECOMMEND_LIST = HOST + "/api/user/recommendList";
        public static final String TRANSACTION_LIST = HOST + "/api/user/transactionList";
        public static final String CHECK_UPDATE = HOST + "/api/app/checkUpdate";
        public static final String BIND_UMENG_ID = HOST + "/api/push/bindUmengId";
        // 启动、退出统计
        public static final String URL = HOST + "/api/stat/app";
        public static final String EVENT_UPLOAD = HOST + "/api/stat/event";
    }

    public static class StatisticsApi {
        // 广告统计
        public static final String URL = HOST + "/api/stat/ad";
    }
}
