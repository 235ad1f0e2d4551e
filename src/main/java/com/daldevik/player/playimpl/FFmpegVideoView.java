/*
 * A SurfaceView that drives an ACOSMediaPlayer, tying the player's life to the surface's life and
 * translating the player's callbacks into the view's own state machine. Two fields carry the
 * state: currentState is what the player has actually reached, and targetState is what callers
 * have asked for. Requests made before preparation, such as start() or seekTo(), are remembered
 * and replayed once onPrepared fires. The surface callback attaches or detaches the player's
 * surface as the surface comes and goes. scaleVideoView works out a fitted display size, which
 * onMeasure then applies. Internal listeners update state first and then forward each event to the
 * listener the caller registered.
 */
package com.daldevik.player.playimpl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import app.deviceinfo.PreferenceStore;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 描述：播放实现
 *
 */
@Deprecated
public class FFmpegVideoView extends SurfaceView  implements PlayerSurface {
	
	private static final boolean DEBUG = false;
	private String tag = "FFmpegVideoView";
	private SurfaceHolder surfaceHolder;
	/**
	 * Null until openVideo() creates it; release() and a successful stopPlayback() set it back to
	 * null, so every use is guarded by a null check or by isInPlaybackState().
	 */
	private ACOSMediaPlayer mediaPlayer;

	
	/**扩展参数*/
	private Bundle burden;
	/**视频本身大小*/
	private int videoWidth;
	private int videoHeight;

	/**SurfaceView的大小*/
	private int surfaceWidth;
	private int surfaceHeight;

	/**VideoView 应该显示的大小**/
	private	int layoutWidth;
	private	int layoutHeight;
	private	boolean layoutPending;
	
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	/**
	 * currentState changes only through player callbacks and successful player calls, whereas
	 * targetState records the caller's latest request, so onPrepared and surfaceChanged can start
	 * playback that was requested too early.
	 */
	private int currentState = STATE_IDLE;
	private int targetState = STATE_IDLE;
	
	private Uri videoUri;
	private Map<String , String> headers;
	private int bufferPercentage;
	/**
	 * Set to -1 on each open, so getDuration() queries the player again instead of returning a
	 * length from the previous media.
	 */
	private int cachedDuration;
	/**
	 * A seek requested while no player is ready is kept here and replayed on prepare; zero means
	 * nothing is pending.
	 */
	private int pendingSeekPosition;
	private boolean canPause;
	private boolean canSeekBackward;
	private boolean canSeekForward;
	private Context context;
	private boolean hardWareDecodeEnabled = false;
	/**
	 * Set when the surface is destroyed while a player exists, so that the next surfaceCreated
	 * reattaches the new surface rather than reopening the media.
	 */
	private boolean surfaceAttachPending = false;
	private boolean loopPlayback = false;					  //循环播放
	
	/**
	 * Passed to startSeamless() before prepare whenever any of the three values is positive.
	 */
	private int seamlessStart = 0;//见链加载使用
	private int seamlessMiddle = 0;
	private int seamlessEnd = 0;
	
    private MediaPlayer.OnCompletionListener userCompletionListener;
    private MediaPlayer.OnPreparedListener userPreparedListener;
    private MediaPlayer.OnErrorListener userErrorListener;
    private ACOSMediaPlayer.OnDoingPrepareAsyncListener prepareAsyncListener;

	private MediaPlayer.OnBufferingUpdateListener userBufferingListener;
	private MediaPlayer.OnSeekCompleteListener userSeekCompleteListener;
	private MediaPlayer.OnVideoSizeChangedListener userSizeChangedListener;
	private MediaPlayer.OnInfoListener userInfoListener;
	private ExtraCallBack extraCallBack;						//额外代理接口的实现对象

	public FFmpegVideoView(Context context) {
		super(context);
		Logger.debug(tag, "In the constructor of FFmpegVideoView");
		this.context = context;
		initVideoView();
	}

	/**
	 * The surface lifecycle controls the player: destroying the surface detaches it and blocks
	 * messages, and creating one either reattaches the surface or opens the stored URI.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// after we return from this we can't use the surface any more
			Logger.debug(tag, "SurfaceDestroyed...");
			if (mediaPlayer != null){
				//surface 置空
				mediaPlayer.detachSurface();
				// Detaching the surface alone leaves the player in place, so playback state
				// survives a brief loss of the surface, such as when the view is hidden.
				surfaceAttachPending = true;
				try {
					// Messages stay blocked until surfaceCreated unblocks them, so player events
					// are held back while no surface is present.
					mediaPlayer.blockMessage(true);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			surfaceHolder = null;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.debug(tag, "surfaceCreated...");
			surfaceHolder = holder;
			// Checked first because it also covers STATE_PREPARING, which isInPlaybackState()
			// excludes, so a player that is still preparing keeps running and only gets the new
			// surface.
			if(canReplaceSurface()) {
				Logger.debug(tag, "FFmpegVideoView, in playback state, so we just set surface. for replace");
				surfaceAttachPending = false;
				mediaPlayer.attachSurface(holder.getSurface());
			}else if (isInPlaybackState()) {
				Logger.debug(tag, "FFmpegVideoView, in playback state, so we just set surface.");
				mediaPlayer.attachSurface(holder.getSurface());
			} else {
				// When there is no usable player, the surface's arrival is what triggers opening;
				// openVideo() returns at once if no URI is set yet.
				openVideo();
			}
			if (mediaPlayer != null) {
				try {
					mediaPlayer.blockMessage(false);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			Logger.debug(tag, "surfaceChanged...");
			surfaceWidth = w;
			surfaceHeight = h;
			// Playback resumes here only when start() was requested and the surface size equals
			// the video size, which is the size onPrepared fixes through setFixedSize().
			boolean isValidState = (targetState == STATE_PLAYING);
			boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (pendingSeekPosition != 0) {
					seekTo(pendingSeekPosition);
				}
				start();
			}
		}
	};

	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Logger.debug(tag, "onSeekComplete");
			if(userSeekCompleteListener != null){
				userSeekCompleteListener.onSeekComplete(mp);
			}
		}
	};

	private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// canPause and the two seek flags are set to true unconditionally on every prepare.
			currentState = STATE_PREPARED;
			canSeekForward = canSeekBackward = canPause = true;
			if (userPreparedListener != null) {
				userPreparedListener.onPrepared(mp);
			}
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
            Logger.debug(tag, "onPrepared(), mVideoWidth = "+videoWidth+"; mVideoHeight = "+videoHeight);
			// Replays a seek requested before preparation; seekTo now succeeds because the state
			// is PREPARED, and it clears the pending value.
			int seekToPosition = pendingSeekPosition;
			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}
			
			
			// When the size is known, start waits until the surface matches it, and surfaceChanged
			// completes the start after setFixedSize takes effect; when the size is zero, start
			// proceeds at once if requested.
			if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
				if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
					if (targetState == STATE_PLAYING) {
						start();
					}
				}
				
			} else {
				// We don't know the video size yet, but should start anyway.
				// The video size might be reported to us later.
				if (targetState == STATE_PLAYING) {
					start();
				}
			}
		}
	};

	private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener(){
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			boolean handled = false;
			int BUFFERING_MAX = 100;
			int BUFFERING_MIN = 0;
			// Only when what equals 65670 and a buffering listener is set is the event converted
			// into a percentage; every other info event goes to the caller's info listener, and
			// its return value is ignored.
			if( (what == 65670) && (userBufferingListener != null) ){					    //缓冲进度
				// Example: at position 30000 ms with extra 10000 ms and a duration of 200000 ms,
				// the result is 100*(40000)/200000 = 20.
				int bf = (int) ( 100f*(getCurrentPosition()+extra) / getDuration() );
	           /* extra 代表已经缓冲的时间
	            * getCurrentPosition()返回 播放器所在的时间点 ，所以缓冲百分比 = （已播放时间+已缓冲时间）/总时长
	            */
				if(Logger.isEnabled()){
					Logger.debug(tag, "bufferInfo, percent = "+bf);
				}
				
				// Values outside 0 to 100 are dropped but still reported as handled; a duration of
				// -1 gives a negative result and is dropped too.
				if( bf<BUFFERING_MIN || bf>BUFFERING_MAX ){
					return true;
				}				
				bufferPercentage = bf;						//当前缓存点,最大100
				userBufferingListener.onBufferingUpdate(mp,bufferPercentage);
				handled = true;
			}else{
				if (userInfoListener != null) {
					userInfoListener.onInfo(mp, what, extra);
				}
			}
			
			return handled;
		}
	};
	
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			Logger.error(tag, "onError, what = "+framework_err+"; extra = "+impl_err);
			// Both states become ERROR, so isInPlaybackState() returns false and later start or
			// seek calls are only recorded.
			currentState = STATE_ERROR;															  // PlayerStatus 错误
			targetState = STATE_ERROR;
			if (userErrorListener != null) {
				userErrorListener.onError(mp, framework_err, impl_err);
			}
			return true;
		}
	};

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {		  //播放完成
		@Override
		public void onCompletion(MediaPlayer mp) {
			currentState = STATE_COMPLETED;							//　PlayerStatus 完成
			targetState = STATE_COMPLETED;
			// Looping suppresses the caller's completion listener; the caller sees the info code
			// 22201 instead, and then the same URI and headers are reopened.
			if (loopPlayback) {
				//完成一轮播放
				if(userInfoListener != null){
					userInfoListener.onInfo(mp, 22201, 0);
				}
				// The URI must be read before stopPlayback, which sets videoUri to null.
				String path = videoUri.toString();
				stopPlayback(false);				
				// stopPlayback clears loopPlayback, so the reopen passes a burden with isLoop set
				// to keep looping on.
				Bundle loopBurden = new Bundle();
				loopBurden.putBoolean("isLoop", true);
				openVideo(path, headers, loopBurden);
			} else if (userCompletionListener != null) {
				userCompletionListener.onCompletion(mp);
			}
		}
	};
	
	
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener(){
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// 缓冲进度由 onInfo 处理
		}
	};
	
	private MediaPlayer.OnVideoSizeChangedListener internalSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener(){

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Logger.debug(tag, "FFmpegVideoView, onVideoSizeChanged " + width + "; " + height + " >> mVideoWidth = "+videoWidth+"; mVideoHeight = "+videoHeight);
			videoWidth = width;
			videoHeight = height;
            // A zero dimension leaves the holder's fixed size as it was, but the stored values are
            // still overwritten.
            if(videoWidth != 0 && videoHeight != 0)
                getHolder().setFixedSize(videoWidth, videoHeight);

			if( userSizeChangedListener != null){
				userSizeChangedListener.onVideoSizeChanged(mp, width, height);
			}
		}
	};
	
	@Override
	public boolean isInPlaybackState() {
		// True for PREPARED, PLAYING, PAUSED and COMPLETED, which are the states in which the
		// player may be queried or controlled.
		return (mediaPlayer != null &&
				currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	private void initVideoView() {
		// A zero size makes scaleVideoView skip its calculation until a real size has been
		// reported.
		videoWidth = 0;//作验证视频是否prepare完成的标志
		videoHeight = 0;
		bufferPercentage = 0;
		getHolder().addCallback(surfaceCallback);//设置视图控制回调
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	private void openVideo() {
		// With either the surface or the URI missing, nothing happens; the later surfaceCreated or
		// openVideo call retries, which lets the two arrive in either order.
		if( (surfaceHolder == null) || (videoUri == null) ){
			return;
		}
		Logger.debug(tag, "FFmpegVideoView, openVideo.");
		try {
			// An older player is released first, keeping the target state.
			release(false);
			mediaPlayer = new ACOSMediaPlayer();					//创建播放对象

			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
			mediaPlayer.setOnVideoSizeChangedListener(internalSizeChangedListener);
			mediaPlayer.setOnDoingPrepareAsyncListener(prepareAsyncListener);
			mediaPlayer.setExtraCallBack(extraCallBack);												 //收集信息使用

			// Cleared before the new source is set, so getDuration() cannot return a length cached
			// from the previous media.
			cachedDuration = -1;

			int connect = 0;
			int read = 0;
			// Timeouts are read per network type, and a missing preference becomes 0.
			if(NetworkUtils2.isWifiConnected(context)){
				connect = PreferenceStore.getInstance().getInt("time_out_wifi_connect", 0 );
				read = PreferenceStore.getInstance().getInt("time_out_wifi_read", 0);
			}else{
				connect = PreferenceStore.getInstance().getInt("time_out_3g_connect", 0 );
				read = PreferenceStore.getInstance().getInt("time_out_3g_read", 0);
			}
			if(Logger.isEnabled()){
				Logger.debug(tag, "connect = "+connect+"; read = "+read);
			}
			mediaPlayer.setConnectTimeOut(connect);
			mediaPlayer.setReadTimeOut(read);
			
			mediaPlayer.setHardWareDecodeSupport(hardWareDecodeEnabled);
			mediaPlayer.setDataSource(context, videoUri);
			
			if(headers != null && !headers.isEmpty()){
				Iterator<Entry<String, String>> it = headers.entrySet().iterator();
				while(it.hasNext()){
					Entry<String,String> entry = it.next();
					if(Logger.isEnabled()){
						Logger.debug(tag, "sniffer_flow", entry.getKey()+" : "+entry.getValue());
					}
					mediaPlayer.setHeaders(entry.getKey(), entry.getValue());
				}
			}
			
			
			if (seamlessStart > 0 || seamlessMiddle > 0 || seamlessEnd > 0) {
				mediaPlayer.startSeamless(seamlessStart, seamlessMiddle, seamlessEnd, "");//直接设置的url
			}
			// The surface is attached after prepareAsync has been called; the state becomes
			// PREPARING only once every call above has succeeded.
			mediaPlayer.prepareAsync();		
			
			mediaPlayer.attachSurface(surfaceHolder.getSurface());
			currentState = STATE_PREPARING;
		} catch (Exception ex) {					  
            if (Logger.isEnabled())
                Logger.warn(tag, "Unable to open content: " + videoUri, ">>" + ex);
			// Any failure while opening ends in the error state, and the caller's error listener
			// is called with MEDIA_ERROR_UNKNOWN; the player passed to it may be the partly
			// configured new instance.
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			if (userErrorListener != null) {
				userErrorListener.onError(mediaPlayer,
						MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return;
		}
	}

	// 恢复
    public void resume() {
		// A resume outside the playback states is ignored and is not remembered for later.
		if(isInPlaybackState()){
			mediaPlayer.resume();
		}
	}
    
	/*
	 * 计算VideoView要设置的实际大小，根据按比例伸缩的原则
	 * 所以如要显示全屏的效果显示视频，首先要绑定surfaceView的大小跟显示区域一致，即设置为Fill_parent
	 */
	private void scaleVideoView(int viewWidth, int viewHeight, boolean layout){
		if(Logger.isEnabled()){
			Logger.debug(tag, "setVideoViewScale before calculate>> width = "+viewWidth+"; height = "+viewHeight);
			Logger.debug(tag, "setVideoViewScale before calculate>> mVideoHeight = "+videoHeight+"; mVideoWidth = "+videoWidth);
		}
		if ((videoHeight > 0) && (videoWidth > 0)&&(viewWidth > 0) && (viewHeight > 0)) {
			// Example: a 1920x1080 view and a 1280x720 video both have a ratio of about 1.78, so
			// the fit is full screen, giving 1920 by 720*1920/1280 = 1080.
			int calcAdaWidth = 0, calcAdaHeight = 0;
			//显示比例与原视频比例相差很小，则认为是全屏
			boolean isFullScreen = (Math.abs(viewWidth*1.0f/viewHeight-videoWidth*1.0f/videoHeight) < 0.1f);
			if(Logger.isEnabled()){
				Logger.debug(tag, "setVideoViewScale calculate>> "+viewWidth*1.0f/viewHeight+"; "+videoWidth*1.0f/videoHeight+"; full = "+isFullScreen);
			}
			if(isFullScreen){
				calcAdaWidth = viewWidth;
				calcAdaHeight = (int) (videoHeight*viewWidth*1.0f/videoWidth);
			}else{
				//计算区域比较是否满屏显示
				if(videoWidth * viewHeight > viewWidth * videoHeight){
					calcAdaWidth = viewWidth;
					calcAdaHeight = (int) (videoHeight*viewWidth*1.0f/videoWidth);
				}else{
					calcAdaHeight = viewHeight;
					calcAdaWidth = (int) (videoWidth*viewHeight*1.0f/videoHeight);
				}
			}
			
			if(Logger.isEnabled()){
				Logger.debug(tag, "setVideoViewScale after calculate>> width = "+calcAdaWidth+"; height = "+calcAdaHeight);
			}
			// If any input is zero, these keep their earlier values, and onMeasure goes on using
			// them.
			layoutWidth = calcAdaWidth;						//保持最后一次计算的显示大小，供onMeasure使用
			layoutHeight = calcAdaHeight;
			
			if(layout){
				requestLayout();
			}
		}
	}
	
	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {					//是否处于播放状态
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			// Only a positive duration is cached, so a zero or negative result is queried again on
			// the next call.
			if (cachedDuration > 0) {
				return cachedDuration;
			}
			cachedDuration = mediaPlayer.getDuration();
			return cachedDuration;
		}
		cachedDuration = -1;
		return cachedDuration;
	}
	
	@Override
	public boolean isPlaying() {
		return (isInPlaybackState() && mediaPlayer.isPlaying());
	}

	@Override
	public void pause() {
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				Logger.debug(tag, "Call the pause interface...");
				mediaPlayer.pause();
				currentState = STATE_PAUSED;
			}
		}
		// The target becomes PAUSED even when no player exists, which cancels an earlier start
		// request that was waiting for prepare.
		targetState = STATE_PAUSED; //重置targetstate
	}


	@Override
	public void seekTo(int msec) {
		// Outside the playback states, the position is stored and replayed by onPrepared or
		// surfaceChanged.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			pendingSeekPosition = 0;
		} else {
			pendingSeekPosition = msec;
		}
	}

	@Override
	public void start() {
		try {
			if (isInPlaybackState()) {
				Logger.debug(tag, "FFmpegVideoView::start.");
				mediaPlayer.start();
				currentState = STATE_PLAYING;
			}
			// Recorded even without a ready player, so onPrepared or surfaceChanged will start
			// playback later.
			targetState = STATE_PLAYING;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public View getVideoView(){
		return this;
	}

	@Override
	public void setVideoPath(String url) {
		openVideo(url, null, null);
	}
	
	/**
	 * 设置播放地址-带协议参数的接口
	 * @param url 视频地址, 必需
	 * @param headers 协议参数, 可空
	 * @param burden 扩展参数, 可空
	 */
	@Override
	public void openVideo(String url, Map<String, String> headers, Bundle burden) {
		this.videoUri = Uri.parse(url);
		this.headers = headers;
		this.pendingSeekPosition = 0;
		// Looping is decided again on every open; without a burden holding "isLoop", looping is
		// off.
		this.loopPlayback = (burden != null) && burden.getBoolean("isLoop", false);
		openVideo();
		// Triggers onMeasure, which applies the last size computed by scaleVideoView.
		requestLayout();//请求重新布局，触发onMeasure()
		invalidate();//请求重绘
	}

	@Override
	public void stopPlayback(boolean cleanPlayer) {
		// Clearing the URI keeps surfaceCreated from reopening this media.
		this.videoUri = null;
		this.loopPlayback = false;
		if(cleanPlayer){
			this.userBufferingListener = null;
			this.userCompletionListener = null;
			this.userErrorListener = null;
			this.prepareAsyncListener = null;
            this.userInfoListener = null;
            this.userSeekCompleteListener = null;
            this.userPreparedListener = null;
            this.userSizeChangedListener = null;
		}
		if (mediaPlayer != null) {
			try{
				// If release throws, mediaPlayer and the states are left as they were.
				try {
					mediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Removing the callback means later surface events no longer reach this view, so only
			// a full stop separates the view from its surface.
			if(cleanPlayer){
				//只有真正停止时，才从surfaceView中移除
				Logger.debug(tag, "Call the stopPlayback, SurfaceView CallBack is removed.");
				getHolder().removeCallback(surfaceCallback);
				mediaPlayer.detachSurface();					//直接置空surface
				surfaceHolder = null;
			}
			// The states and the player reference are reset only after release succeeds.
			mediaPlayer.release();
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;
			mediaPlayer = null;
			}catch (IllegalStateException e){
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release(boolean cleanTargetState) {
		Logger.debug(tag, "release() :: clear = "+cleanTargetState);
		if (mediaPlayer != null) {
			// With cleanTargetState false, as in openVideo, a pending start request survives the
			// release.
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if(cleanTargetState){
				targetState = STATE_IDLE;
			}
		}
	}

	@Override
	public void setVideoSize(int w, int h) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys skip the handling below and go straight to the
		// superclass.
		boolean isKeyToast = (keyCode != KeyEvent.KEYCODE_BACK)
								&& (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
								&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
								&& (keyCode != KeyEvent.KEYCODE_MENU)
								&& (keyCode != KeyEvent.KEYCODE_CALL)
								&& (keyCode != KeyEvent.KEYCODE_ENDCALL);
		// Headset hook is consumed, play/pause toggles playback, and stop pauses while still
		// falling through to the superclass.
		if (isInPlaybackState() && isKeyToast) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					start();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
				if (mediaPlayer.isPlaying()) {
					pause();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener l){
		userCompletionListener = l;
	}

	/*由外部传入显示区域大小，计算后请求重新布局
	 * 只作大小确认，真正绘图由系统内部调度
	 * */

	@Override
	public void setVideoScale(int width, int height,boolean relayout) {
		// The size passed in is the display area; the fitted size is stored for onMeasure and a
		// relayout is requested only when relayout is true.
		layoutPending = false;
		scaleVideoView(width, height,relayout);
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		userErrorListener = l;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		userPreparedListener = l;
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		userBufferingListener = l;
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		userSeekCompleteListener = l;
	}

	@Override
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
		userSizeChangedListener = l;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		userInfoListener = l;
	}
	
	@Override
	public void setExtraCallback(ExtraCallBack extraCallBack) {									//参数传递
		this.extraCallBack = extraCallBack;
	}

	@Override
	public void setHardWareFlag(boolean enabled) {
		this.hardWareDecodeEnabled = enabled;
	}
	@Override
	public boolean isHardwareDecode() {
		return this.hardWareDecodeEnabled;
	}
	
	@Override
	public int getDecodeType() {
		return (this.isHardwareDecode()) ? 3:2;   //硬解为 3
	}
	
	//surface 重新创建时，若播放器已在准备或播放中且等待替换surface，则直接替换
	private boolean canReplaceSurface(){
		// Unlike isInPlaybackState(), this accepts PREPARING, and it requires a surface detach to
		// have happened first.
		boolean isValidToReplaceState = (mediaPlayer != null &&
				currentState != STATE_ERROR && currentState != STATE_IDLE);
		return isValidToReplaceState && surfaceAttachPending;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until scaleVideoView has produced a positive size, the default SurfaceView measurement
		// is used.
		if (layoutWidth > 0 && layoutHeight > 0) {
			this.setMeasuredDimension(layoutWidth, layoutHeight);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public int setParameter(int cmd, Object params) {
		return 0;
	}
	
	@Override
	public Bundle getBurden() {
		// Created lazily, so callers always receive a non-null bundle.
		if (burden == null) {
			burden = new Bundle();
		}
		return burden;
	}

	@Override
	public void setBurden(Bundle burden) {
		// Merges into the existing bundle instead of replacing it; a null or empty bundle is
		// ignored.
		if (burden != null && !burden.isEmpty()) {
			getBurden().putAll(burden);
		}
	}
	
	@Override
	public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener) {
		prepareAsyncListener = listener;
	}

	}
