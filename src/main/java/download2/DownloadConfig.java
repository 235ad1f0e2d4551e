/*
 * Holds the immutable settings a download manager reads once when it is built: how many tasks may
 * run at the same time, how many pool threads to use, and whether logging is on. Values are set
 * through Builder, which checks each range before build copies them.
 */
package download2;

/**
 * 自定义下载器配置
 */

public class DownloadConfig {

    //下载任务并发数量
    private int taskConcurrent;
    //下载线程数量
    private int coreThread;
    //是否开启log输出
    private boolean logEnabled;


    private DownloadConfig(Builder builder) {
        taskConcurrent = builder.taskConcurrent;
        coreThread = builder.coreThread;
        logEnabled = builder.logEnabled;
    }

    public int getTaskConcurrent() {
        return taskConcurrent;
    }


    public int getCoreThread() {
        return coreThread;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Starts from 3 concurrent tasks, 0 core threads and logging off, and each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {

        private int taskConcurrent = 3;

        /**
         * 若为0，则线程池采用CacheThreadPool,有多少任务就创建多少线程，空闲线程过多则回收
         * 若非0，采用FixThreadPool
         */
        private int coreThread = 0;

        private boolean logEnabled;


        public Builder setTaskConcurrent(int taskConcurrent) {
            // Accepts 1 to 100 inclusive; for example 0 or 101 throws IllegalArgumentException and
            // keeps the previous value.
            if (taskConcurrent < 1 || taskConcurrent > 100) {
                throw new IllegalArgumentException("taskConcurrent is out of limit: <" + 1 + "," + 100 + "> : " + taskConcurrent);
            }
            this.taskConcurrent = taskConcurrent;
            return this;
        }

        public Builder setCoreThread(int coreThread) {
            if (coreThread < 0 || coreThread > 10) {
                throw new IllegalArgumentException("coreThread is out of limit: <" + 0 + "," + 10 + "> : " + coreThread);
            }
            this.coreThread = coreThread;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
