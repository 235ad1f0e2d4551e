/*
 * Mutes and unmutes the music stream from a singleton that keeps the volume seen before muting.
 * Muting saves the current level and sets it to 0; unmuting restores the saved level, or a third
 * of the maximum if none was saved. The AudioManager is fetched lazily on first use, and the state
 * is refreshed only then, by saveVolumeState, and by each toggle. A toggle made with isNeedRecover
 * records whether it muted, so restoreIfPending can undo one such mute exactly once.
 */
package com.mimetec.app.ad.reward;

import android.content.Context;
import android.media.AudioManager;

import com.mimetec.app.global.GlobalAppContext;

@Deprecated
public class VolumeController {
    private static class InstanceHolder {
        private static VolumeController INSTANCE = new VolumeController();
    }
    private AudioManager mAudioManager = null;

    public static VolumeController getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (VolumeController.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new VolumeController();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    private int mSaveStreamVolume;
    private boolean mIsMute;

    private VolumeController() {
    }

    /**
     * Reads the volume only on the first call that obtains the AudioManager; later calls do
     * nothing. After that, the saved level and mute flag change only through toggleMute or
     * saveVolumeState.
     */
    private void refreshVolumeState() {
        try {
            if(mAudioManager == null) {
                mAudioManager = (AudioManager) GlobalAppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    mSaveStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mIsMute = mSaveStreamVolume == 0;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void toggleMute(boolean isNeedRecover){
        refreshVolumeState();
        if(mAudioManager != null) {
            if (mIsMute) {
                // An unmute with no saved level falls back to a third of the maximum; for example,
                // a maximum of 15 gives 5.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSaveStreamVolume > 0 ? mSaveStreamVolume : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
            } else {
                mSaveStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            // The flag flips only after the stream is set, so it describes the state this call
            // produced.
            mIsMute = !mIsMute;
            if(isNeedRecover){
                // This records -1 when the call muted and 1 when it unmuted; restoreIfPending acts
                // only on -1.
                mGetVolumeType = mIsMute ? -1 : 1;
            }
        }
    }

    public void saveVolumeState(){
        try {
            refreshVolumeState();
            if(mAudioManager != null){
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mIsMute = currentVolume == 0;
                mSaveStreamVolume = currentVolume;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Refreshes only after the AudioManager has been obtained, so this call never triggers the
     * first lookup.
     */
    public void saveStateIfAvailable() {
        if (mAudioManager != null) {
            saveVolumeState();
        }
    }

    /**
     * Returns the cached flag, which reflects the live volume only on the very first call.
     */
    public boolean isMuted() {
        refreshVolumeState();
        return mIsMute;
    }

    /**
     * This reads the saved level without refreshing, whereas isSilent reads the live stream.
     */
    public boolean wasSilent() {
        return mSaveStreamVolume <= 0;
    }

    public boolean isSilent() {
        int v = getCurrentVolume();
        return v <= 0;
    }

    public int getCurrentVolume() {
        refreshVolumeState();
        // If no AudioManager could be obtained, 0 is returned, so isSilent then reports true.
        return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int mGetVolumeType = 0;

    public void restoreIfPending(){
        // The marker is cleared before toggling, and the toggle passes false so it does not set
        // the marker again.
        if(mGetVolumeType == -1 && mIsMute){
            mGetVolumeType = 0;
            toggleMute(false);
        }
    }



}
