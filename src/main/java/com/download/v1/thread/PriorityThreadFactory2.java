/*
 * Makes threads that first set the given Android thread priority and then run the task, catching
 * and printing any Throwable so that nothing escapes the thread's run method.
 */
package com.download.v1.thread;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

/**线程工厂*/
public class PriorityThreadFactory2 implements ThreadFactory {

    private final int priority;

    public PriorityThreadFactory2(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // setThreadPriority changes the priority of the calling thread, which is why
                    // it is called inside the wrapper as the thread starts rather than in
                    // newThread.
                    android.os.Process.setThreadPriority(priority);
                    runnable.run();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        return new Thread(wrapperRunnable, "kg_download_pools");
    }
}
