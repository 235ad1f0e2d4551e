package com.download.v1.thread;

/**等级*/
public class ThreadLevels {

    /**
     * Same argument that highLevel is created with, so the default matches the high level.
     */
    public static final int DEFAULT_PRIORITY = 5;
    public static final ImageLoaderImpl lowLevel = RenderView.create(3);
    public static final ImageLoaderImpl highLevel = RenderView.create(5);
}
