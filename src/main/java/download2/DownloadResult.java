/*
 * Carries the outcome of one downloader attempt: code starts at CODE_INIT and the downloader sets
 * it to success, error or canceled, with errorCode holding a DownloadConstants ERROR_ value when
 * code is CODE_ERROR.
 */
package download2;

/**
 * 下载结果
 */
class DownloadResult {

    static final int CODE_SUCCESS = 1;
    static final int CODE_INIT = 0;
    static final int CODE_ERROR = -1;
    static final int CODE_CANCELED = -2;

    private int code = CODE_INIT;

    private int errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "DownloadResult{" +
                "code=" + code +
                ", errorMessage='" + errorCode + '\'' +
                '}';
    }
}
