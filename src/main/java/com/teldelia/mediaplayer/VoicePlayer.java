/*
 * Plays a list of asset sound files one after another through one MediaPlayer. setVoiceList
 * supplies the asset names, and startPlay plays the entry at voiceIndex. When that file completes,
 * playNext either advances the index and calls startPlay again, or, after the last entry, releases
 * the player, rewinds the index to 0 and fires VoicePlayOverInterface. The player is released and
 * set to null at the end of the list and by stopPlay, so startPlay rebuilds it when needed.
 */
package com.teldelia.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.teldelia.common.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * 提示音播放器
 * @FileName VoicePlayer
 * @Package com.teldelia.mediaplayer
 */
public class VoicePlayer {

    //存储提示音的路径
    private List<String> voiceList;
    /**
     * Position in voiceList of the file being played. stopPlay does not reset it, so a later
     * startPlay begins again at that same entry.
     */
    private int voiceIndex = 0;

    private MediaPlayer mPlayer;
    private Context mContext;
    private AssetManager mAssetManager;
    private  AssetFileDescriptor mDescriptor;

    private VoicePlayOverInterface mVoicePlayOverInterface;

    public VoicePlayer(Context context) {
        this.mContext = context;
        mPlayer = new MediaPlayer();
        mAssetManager = mContext.getAssets();
    }


    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }

    /**
     * 直接开始播放提示音
     * 从voiceList列表中提取播放
     */
    public void startPlay() {
        // A null or empty list leaves the player untouched, and no completion callback is fired.
        if (voiceList == null || voiceList.size() < 1) {
            LogUtils.w("--要播放的提示音列表为null--");
            return;
        }
        // The player is null after the list has finished or after stopPlay, so it is recreated
        // here.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        if (mAssetManager == null) {
            mAssetManager = mContext.getAssets();
        }
        //监听Error，异常状态下重置并重新播放当前提示音
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e("------------播放错误回调--------------");
                mPlayer.reset();
                startPlay();
                return false;
            }
        });
        try {
            //每次播放前重置播放器
            mPlayer.reset();
            // voiceIndex must lie in 0..size-1. An out-of-range index throws
            // IndexOutOfBoundsException, which none of the catch blocks below handle.
            String fileName = voiceList.get(voiceIndex);
            LogUtils.d("----播放文件名字------" + fileName);
            mDescriptor = mAssetManager.openFd(fileName);
            mPlayer.setDataSource(mDescriptor.getFileDescriptor(),mDescriptor.getStartOffset(),
                    mDescriptor.getLength());
            mDescriptor.close();
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext();
                }
            });
        } catch (IOException e) {
            LogUtils.e("---播放提示音路径错误---");
        } catch (IllegalArgumentException e) {
            LogUtils.e("---setDataSourece---错误---");
        } catch (IllegalStateException e) {
            LogUtils.e("-------setDataSource----IllegalStateException-----");
        }
    }

    /**
     * 判断当前播放状态，播放下一个
     */
    private void playNext() {
        // With three files, indexes 0 and 1 advance to the next file, and index 2 ends the run.
        if (voiceIndex == voiceList.size() - 1) {
            //列表中所有提示音已经播放完毕
            //释放mPlayer并复原voiceIndex
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            voiceIndex = 0;
            if (mVoicePlayOverInterface != null) {
                mVoicePlayOverInterface.callBackByPlayOver();
            }
        } else {
            //播放下一个提示音
            voiceIndex++;
            startPlay();
        }
    }

    /**
     * Toggles: it pauses while playing, and otherwise calls start, which also resumes a paused
     * file.
     */
    public void pasuePlay() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void setVoicePlayOverInterface(VoicePlayOverInterface mVoicePlayOverInterface) {
        this.mVoicePlayOverInterface = mVoicePlayOverInterface;
    }

    public int getVoiceIndex() {
        return voiceIndex;
    }

    /**
     * There is no bounds check here; startPlay reads the list at this index.
     */
    public void setVoiceIndex(int voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public int getVoiceSize() {
        if (voiceList == null) {
            return 0;
        } else {
            return voiceList.size();
        }
    }
}
