/*
 * Keeps one shared executor for download work, and callers reach it through getInstance and hand
 * it Runnables through submit. Its threads come from PriorityThreadFactory2 at background
 * priority. Calling shutdown stops new work for every caller that uses the shared instance.
 */
package com.download.v1.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {

  private ExecutorService executor;

  private DownloadThreadPool() {
    ThreadFactory threadFactory = new PriorityThreadFactory2(Process.THREAD_PRIORITY_BACKGROUND);
    int corePoolSize = 4;
    int maximumPoolSize = 6;
    long keepAliveTime = 0;
    // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor queues new tasks once the four
    // core threads exist and starts no extra threads, so the maximum of six and the zero
    // keep-alive have no effect here.
    executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
        threadFactory);
  }

  private static class SingletonHolder {
    static  DownloadThreadPool instance = new DownloadThreadPool();
  }

  /**
   * SingletonHolder creates the instance when that class is first loaded, so the null checks
   * normally find it already set and simply return it.
   */
  public static DownloadThreadPool getInstance(){
    if (SingletonHolder.instance == null) {
      synchronized (DownloadThreadPool.class) {
        if (SingletonHolder.instance == null) {
          SingletonHolder.instance = new DownloadThreadPool();
        }
      }
    }
    return SingletonHolder.instance;
  }


  public Future<?> submit(Runnable task) {
    return executor.submit(task);
  }

  public void shutdown() {
    executor.shutdown();
  }
}
