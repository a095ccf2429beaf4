/*
 * Wraps one `MediaPlayer` as a background track and keeps its own play status beside the player's.
 * The track loops by default; its status starts at `STATUS_NONE`, becomes `STATUS_PLAYING` on
 * `play` and `STATUS_PAUSED` on `pause`. `resume` only restarts a paused track. Volume is stored
 * separately so `mute` can silence the player and `unMute` can restore the last set levels.
 */
package com.calvera.engine.engine.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 背景音乐
 */
public class Music {
    /**
     * 音乐状态：播放中
     */
    public static final int STATUS_PLAYING = 1;

    /**
     * 音乐状态：暂停中
     */
    public static final int STATUS_PAUSED  = 2;

    /**
     * 音乐状态：无效
     */
    public static final int STATUS_NONE    = 3;


    private MediaPlayer _music;
    /**
     * Last volumes set through `setVolum`; `mute` leaves them untouched so `unMute` can restore
     * them.
     */
    private float       _leftVolum;
    private float       _rightVolum;

    /**
     * Updated only by `play`, `pause` and `resume`, not by the player finishing on its own.
     */
    protected int _status;

    protected Music(Context ctx, int resID)
    {
        _music = MediaPlayer.create(ctx, resID);
        _music.setLooping(true);

        setVolum(1.0f, 1.0f);

        _status = STATUS_NONE;
    }

    /**
     * 获取当前音乐的状态
     * @see Music#STATUS_NONE
     * @see Music#STATUS_PAUSED
     * @see Music#STATUS_PLAYING
     * @return 返回当前的播放状态
     */
    public int status()
    {
        return _status;
    }

    /**
     * 禁音
     */
    public void mute()
    {
        _music.setVolume(0, 0);
    }

    /**
     * 取消禁音
     */
    public void unMute()
    {
        _music.setVolume(_leftVolum, _rightVolum);
    }

    /**
     * 播放音乐
     */
    public void play()
    {
        // Does nothing if already playing; this overload always forces looping on.
        if (!_music.isPlaying()) {
            _music.setLooping(true);
            _music.start();
            _status = STATUS_PLAYING;
        }
    }

    /**
     * 播放音乐
     * @param isLoop - 是否循环播放
     */
    public void play(boolean isLoop)
    {
        if (!_music.isPlaying()) {
            _music.setLooping(isLoop);
            _music.start();
            _status = STATUS_PLAYING;
        }
    }

    /**
     * 音乐是否正在播放
     * @return 正在播放则返回 true，否则返回 false
     */
    public boolean isPlaying()
    {
        return _music.isPlaying();
    }

    /**
     * 继续播放
     */
    public void resume()
    {
        // Only a paused track restarts, so a track still in `STATUS_NONE` is not started by
        // `resume`.
        if (_status == STATUS_PAUSED) {
            _music.start();
            _status = STATUS_PLAYING;
        }
    }

    /**
     * 暂停播放
     */
    public void pause()
    {
        // Pauses only a player that is actually playing; otherwise the status is left as it was.
        if (_music.isPlaying()) {
            _music.pause();
            _status = STATUS_PAUSED;
        }
    }

    /**
     * 设置音量大小
     * @param leftVolum - 左声道
     * @param rightVolum - 右声道
     */
    public void setVolum(float leftVolum, float rightVolum)
    {
        _music.setVolume(leftVolum, rightVolum);
        _leftVolum  = leftVolum;
        _rightVolum = rightVolum;
    }

    /**
     * 释放音乐
     */
    public void release()
    {
        // The null check lets `release` be called more than once.
        if (_music != null) {
            _music.release();
            _music = null;
        }
    }
}
