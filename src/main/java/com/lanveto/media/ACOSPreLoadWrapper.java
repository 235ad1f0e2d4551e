/*
 * Gives callers a single entry point that chooses a preload backend on every call: ACOSPreLoad
 * when the ffmpeg library is loaded and PreLoadManager reports its version as at least 10080,
 * otherwise IjkPreLoad when the ijk library is loaded, otherwise nothing. Because the choice is
 * made again on each method, init, execute, release and enable only reach the same backend while
 * library loading and version stay unchanged. Each backend keeps its own init flag.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import selnolin.SelnoLinLib;

import preload.PreLoadManager;

import java.util.ArrayList;

/**
 * 适配两个内核（ffmpeg、ijkplayer）各自的预加载
 * 此类作为统一调用入口
 */
public class ACOSPreLoadWrapper {

    private ACOSPreLoadWrapper(){}
    private static ACOSPreLoadWrapper instance;
    public static ACOSPreLoadWrapper getInstance() {
        if(instance == null){
            synchronized (ACOSPreLoadWrapper.class){
                if(instance == null)
                    instance = new ACOSPreLoadWrapper();
            }
        }
        return instance;
    }


    /**
     * 初始化预加载,只需要初始化一次
     */
    public void initPreLoad(@NonNull Context context){
        // A null context is ignored without error; the application context is passed on rather
        // than the caller's.
        if(context != null){
            if(supportPreLoad()){//ffmpeg
                ACOSPreLoad.getInstance().initPreLoad(context.getApplicationContext());
            }else if(ijkSupportPreLoad()){//ijk
                IjkPreLoad.getInstance().initPreLoad(context.getApplicationContext());
                // Only the ijk path enables preloading right after init; the ffmpeg path leaves
                // enabling to enablePreLoad.
                IjkPreLoad.getInstance().enablePreLoad(true);
            }
        }
    }


    /**
     * 预加载视频数据，每次需要预加载的时候都需要调用此方法
     * @param videoList  预加载的视频链接
     */
    public void executePreLoad(@NonNull ArrayList<String> videoList) {
        // Null or empty lists return before any backend is checked.
        if(videoList == null || videoList.isEmpty()){
            return;
        }
        if(supportPreLoad()){//ffmpeg
            ACOSPreLoad.getInstance().executePreLoad(videoList);
        }else if(ijkSupportPreLoad()){//ijk
            IjkPreLoad.getInstance().executePreLoad(videoList);
        }
    }


    /**
     * 关闭预加载, 所有预加载被释放
     */
    public void releasePreLoad() {
        if(supportPreLoad()){//ffmpeg
            ACOSPreLoad.getInstance().releasePreLoad();
        }else if(ijkSupportPreLoad()){//ijk
            IjkPreLoad.getInstance().releasePreLoad();
        }
    }


    /**
     * 是否开启预加载，不是开启某个单独的数据源，而是直接开启或者关闭预加载
     */
    public void enablePreLoad(boolean enable){
        if(supportPreLoad()){//ffmpeg
            ACOSPreLoad.getInstance().enablePreLoad(enable);
        }else if(ijkSupportPreLoad()){//ijk
            IjkPreLoad.getInstance().enablePreLoad(enable);
        }
    }



    /**
     * 是否支持预加载
     */
    private boolean supportPreLoad(){
        // Both checks must pass: a version of 10040, for example, is enough for the DNS timeout in
        // ACOSMediaPlayer.create but not for preloading here.
        boolean isSupport = false;
        if( SelnoLinLib.isLoaded("ffmpeg") ) { //先判断加载了ffmpeg,再判断ff版本是否支持预加载
            if (PreLoadManager.getInstance().getVersion("ffmpeg") >= 10080) {
                //支持ffmpeg预加载
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * ijk是否支持预加载
     */
    private boolean ijkSupportPreLoad(){
        // Any loaded ijk library counts as supported, with no version check.
        boolean isSupport = false;
        if(SelnoLinLib.isLoaded("ijk")){
            /**
             * ijk没有版本的维度，全部默认支持
             */
            isSupport = true;
        }
        return isSupport;
    }
}
