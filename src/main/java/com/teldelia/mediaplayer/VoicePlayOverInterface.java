package com.teldelia.mediaplayer;

/**
 * 提示音播放完毕回调接口
 * @FileName VoicePlayOverInterface
 * @Package com.teldelia.mediaplayer
 */
public interface VoicePlayOverInterface {

    //提示音队列播放完毕的回调
    void callBackByPlayOver();
}
