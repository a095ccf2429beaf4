/*
 * Holds a `SoundPool` ID loaded by `AudioCenter.createSound` and plays it through the shared pool
 * with its own volume and rate, skipping playback while sound is switched off. It needs
 * `AudioCenter` to be initialised when played.
 */
package com.calvera.engine.engine.audio;

/**
 * 音效
 */
public class Sound {
    private int   _id;

    /**
     * 左/右声道音量
     */
    public float leftVolum, rightVolum;

    /**
     * 播放速度，范围： 0.5 ~ 2.0
     */
    public float rate;

    protected Sound(int soundID)
    {
        _id = soundID;
        // Default volume for both channels, used by `play(int)`.
        leftVolum  = 10;
        rightVolum = 10;
        rate       = 1.0f;
    }

    /**
     * 设置音量大小
     * @param volum - 音量
     */
    public void setVolum(float volum)
    {
        leftVolum  = volum;
        rightVolum = volum;
    }

    /**
     * 播放音效
     * @param times - 循环播放次数
     */
    public void play(int times)
    {
        AudioCenter manager = AudioCenter.getInstance();
        if (manager._isSoundOn) {
            // In `SoundPool.play` the loop argument is the number of extra repeats: 0 plays once,
            // and -1 loops forever.
            manager._soundPool.play(_id, leftVolum, rightVolum, -1, times, rate);
        }
    }

    /**
     * 以指定音量播放一次音效
     * @param volum - 音量
     */
    public void play(float volum)
    {
        AudioCenter manager = AudioCenter.getInstance();
        if (manager._isSoundOn) {
            manager._soundPool.play(_id, volum, volum, -1, 0, rate);
        }
    }

    /**
     * 播放音效
     */
    public void play()
    {
        // Zero repeats means a single playback.
        play(0);
    }
}
