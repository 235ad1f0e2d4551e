package com.lanveto.player.localserver;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.util.Log;

/**
 * Kept as a named type so native code can find this class and call its static post methods by
 * name.
 */
@Keep
public class AcosServer
{
    private static final String Tag = "AcosServer";
    // message types posted from native code
    private static final int EMS_ERROR_EVENT = 1;
    private static final int EMS_NORMAL_EVENT = 2;
    private static final int EMS_LS_ERROR_EVENT = 3;
    /**
     * Request codes for setAcosConnectReq; they share numbers with the event types but are a
     * separate set.
     */
    public static final int EMS_CONNECT_SERVER_REQ   = 0;
	public static final int EMS_DISCONNECT_SERVER_REQ   = 1;

    // *********************************************************************************
    // <AcosServer Interface>
    // *********************************************************************************
    /**
     * callback to call event for user
     * 
     */
    public interface EventListener
    {
        public void onEvent(AcosServer player, int what, int arg, Object obj);
    }

    
    /**
     * callback to call  fault/error for user
     * 
     */
    public interface ErrorListener
    {
        public void onError(AcosServer player, int what, int arg, Object obj);
    }


    // *********************************************************************************
    // <AcosServer Methods>
    // *********************************************************************************
    /**
     * Ctor
     */
    public AcosServer()
    {
        // Events go to the looper of the thread that builds the first instance, or to the main
        // looper if that thread has none.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            Log.v(Tag,"getmyLooper");
            // mAcosHandler is static, so each new instance replaces the handler, and every event
            // goes to the newest instance's listeners.
            mAcosHandler = new AcosHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            Log.v(Tag,"getMainLooper");
            mAcosHandler = new AcosHandler(this, looper);
        } else {
            Log.e(Tag, "Failed to get Looper");           
            mAcosHandler = null;
        }       
        return;
    }
    
    /**
     * Must run before any other native call; the constructor does not set up the native side.
     */
    public void Init()
    {
        Log.d(Tag, "+Begin@Init");
        initNativeEnv();
        Log.d(Tag, "-End@Init");
        return;
    }
    
    /**
     * Destructor
     */
    protected void finalize()
    {
        Log.d(Tag, "+Begin@finalize");
        unInitNativeEnv();
        Log.d(Tag, "-End@finalize");
        return;
    }

    // *********************************************************************************
    // <Public Methods>
    // *********************************************************************************
    /**
     * Forwards an event from native code to the handler.
     */
    private static void postAcosEvent(int what, int arg, int msgType, String file_name)
    {
        if (mAcosHandler != null)
        {
            Message m = mAcosHandler.obtainMessage(what, arg, msgType, file_name);
            mAcosHandler.sendMessage(m);
        }


        Log.d(Tag, "postAcosEventwhat="+ what+"arg="+ arg+"file_name="+ file_name);


    }

    /**
     * Same path as postAcosEvent. The string is handed on as the message object.
     */
    private static void postAcosSyncEvent(int what, int arg, int msgType, String file_id)
    {
        if (mAcosHandler != null)
        {
            Message m = mAcosHandler.obtainMessage(what, arg, msgType, file_id);
            mAcosHandler.sendMessage(m);
        }


        Log.d(Tag, "postAcosSyncEventwhat="+ what+"arg="+ arg+"file_id="+ file_id);


    }

    /**
     * Replaces any earlier listener; null stops normal events from being delivered.
     */
    public void SetOnAcosEventListener(EventListener listener)
    {
        Log.d(Tag,"***call SetOnAcosEventListener");
        mOnAcosEventListener = listener;
        return;
    }

    /**
     * Replaces any earlier listener; null stops error events from being delivered.
     */
    public void SetOnAcosErrorListener(ErrorListener listener)
    {
        Log.d(Tag,"***call SetOnAcosErrorListener");
        mOnAcosErrorListener = listener;
        return;
    }

    /**
     * Passes device brand and model to native code. A null brand or model is sent as an empty
     * string. Returns the native result unchanged.
     */
    public int StartAcosServer(int localPort, String cachePath, String production, int wifionly)
    {
        int lpi_ret = 0;
        String lp_mac ="";
        String lp_factory ="";
        String lp_device ="";

        if (Build.BRAND != null) {
            lp_factory = Build.BRAND;
        } else {
            Log.e("libems", "Factory is empty");
        }

        if (Build.MODEL != null) {
            lp_device = Build.MODEL;
        } else {
            Log.e("libems", "Device is empty");
        }
        
        lp_mac = "123456789abc";
        Log.d("libems", "mac=" + lp_mac);

        if (lp_mac != null) {

        } else {
            Log.e("libems", "Mac is empty");
            lp_mac = "";
        }

        lpi_ret = startAcosServer(lp_factory,lp_device,lp_mac,localPort,cachePath,production,wifionly);

        return lpi_ret;
    }

    /**
     * The native stop runs on a new thread, so this returns before the server has stopped. The
     * caller must not assume the port is free when it returns.
     */
    public void StopAcosServer(){

        new Thread() {
            public void run() {

                Log.d(Tag, "+++call stopAcosServer()");
                stopAcosServer();
                Log.d(Tag, "---done stopAcosServer()");

            }
        }.start();

    }

    public int GetAcosListeningPort() {
        return getAcosListeningPort();
    }

    public String GetSyncString(String input_string) {
        return getSyncString( input_string);
    }

    public String GetOrigString(String input_string) {
        return getOrigString( input_string);
    }

    public int GetOrigFile(String orig_input_string, String orig_file_path) {
        return getOrigFile(orig_input_string,orig_file_path);
    }

    /**
     * Logs all seven sizes, then hands them to native code in the same order. The first four are
     * download settings and the last three are cellular settings.
     */
    public int SetPreloadInitializer(int download_m3u8_size, int download_ts_size, int download_current_ts_size,
                                     int download_ts_max_count, int cellular_m3u8_size, int cellular_ts_size,
                                     int cellular_current_ts_size) {

        Log.d(Tag, "SetPreloadInitializer " +
                "download_m3u8_size = " + download_m3u8_size +
                " ,download_ts_size = " + download_ts_size +
                " ,download_current_ts_size = " + download_current_ts_size +
                " ,download_ts_max_count = " + download_ts_max_count +
                " ,cellular_m3u8_size = " + cellular_m3u8_size +
                " ,cellular_ts_size = " + cellular_ts_size +
                " ,cellular_current_ts_size = " + cellular_current_ts_size
        );

        return setPreloadInitializer(download_m3u8_size, download_ts_size,
                download_current_ts_size, download_ts_max_count,
                cellular_m3u8_size, cellular_ts_size,
                cellular_current_ts_size);
    }

    public int SetIsCellular(int is_cellular) {
        return setIsCellular(is_cellular);
    }

    public int AddCacheHlsLists(String hls_lists) {
        return addCacheHlsLists(hls_lists);
    }

    public int DeleteCacheHlsLists(String hls_lists) {
        return deleteCacheHlsLists(hls_lists);
    }

    public int setPublicParams4M3U8(String publicParams) {
        return setPublicParams(publicParams);
    }
    
    public String getStatisticsJsonbyVideoId(String video_id) {
        return getStatJsonbyVideoId(video_id);
    }
    
    /**
     * True only when native code returns exactly 1.
     */
    public boolean isPlayUseCachedM3u8Url(String video_id) {
    	return (1 == isCachedM3u8Url(video_id));
    }

    
    /**
     * Returns the native result for the library at lib_path.
     */
    public int checkIsAArch64(String lib_path){
        return  CheckIsAArch64(lib_path);
    }

    // *****************************************************************************************
    // <JNI Method Area>
    // *****************************************************************************************
    private native void initNativeEnv();
    
    private native void unInitNativeEnv();

    private native int startAcosServer(String factory, String device, String mac, int port, String cache_path, String production, int wifionly);

    private native int stopAcosServer();

    private native int getAcosListeningPort();

    private native String getSyncString(String input_string);

    private native int addCacheHlsLists(String hls_lists);

    private native int deleteCacheHlsLists(String hls_lists);

    private native String getOrigString(String input_string);

    private native int getOrigFile(String orig_input_string, String orig_file_path);

    private native int isAcosServerPrepared(int acos_port);

    private native void setAcosConnectReq(int code);

    private native int setPreloadInitializer(int download_m3u8_size,
                                             int download_ts_size, int download_current_ts_size,
                                             int download_ts_max_count, int cellular_m3u8_size,
                                             int cellular_ts_size, int cellular_current_ts_size);

    private native int setIsCellular(int is_cellular);


    private final native int setPublicParams(String publicParams);

    private final native String getStatJsonbyVideoId(String vId);

    private final native int CheckIsAArch64(String lib_path);

    private final native int isCachedM3u8Url(String vId);
    // *****************************************************************************************
    // <Member Data>
    // *****************************************************************************************

    private ErrorListener mOnAcosErrorListener;
    private EventListener mOnAcosEventListener;
    private static AcosHandler mAcosHandler = null;



	/**
     * Handler dispatching native events to the listeners
     */
    private class AcosHandler extends Handler
    {
        private AcosServer server;

        public AcosHandler(AcosServer EmsPlayer, Looper looper)
        {
            super(looper);
            this.server =EmsPlayer;
            return;
        }
        /**
         * Handle error and normal event msgs 
         * @param msg
         */
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {

                // arg1 and arg2 come from postAcosEvent's arg and msgType.
                case EMS_ERROR_EVENT:
                    if (mOnAcosErrorListener != null)
                    {
                        mOnAcosErrorListener.onError(this.server, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                case EMS_NORMAL_EVENT:
                    if (mOnAcosEventListener != null)
                    {
                        mOnAcosEventListener.onEvent(this.server, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;

                default:
                    Log.d(Tag, "Unkown Msg:msg.what=" + msg.what + "msg.arg1=" + msg.arg1);
            }
        }
    }


}
