/*
 * Two shared cached pools, run at priorities 3 and 5 through PriorityThreadFactory2, that create
 * threads on demand and reuse idle ones.
 */
package com.download.v1.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**等级*/
public class ThreadLevels {

    public static final int DEFAULT_PRIORITY = 5;
    public static final ExecutorService lowLevel = Executors.newCachedThreadPool(new PriorityThreadFactory2(3));
    public static final ExecutorService highLevel = Executors.newCachedThreadPool(new PriorityThreadFactory2(5));
}
