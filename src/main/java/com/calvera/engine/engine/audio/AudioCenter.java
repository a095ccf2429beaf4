/*
 * Manages the game's audio as a process-wide instance built by `init`, fetched by `getInstance`
 * and torn down by `release`. `getInstance` returns null before `init` or after `release`. Short
 * effects are loaded into one `SoundPool`, and `Sound` objects play through it while `_isSoundOn`
 * is true. Each `Music` track created here is kept in a list so global mute, pause and resume can
 * reach it. `pauseInPlayingMusic` records the tracks it actually paused, so `resumeInPlayingMusic`
 * restarts only those.
 */
package com.calvera.engine.engine.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * 音效/音乐管理器
 */
public class AudioCenter {
    /**
     * Maximum number of streams the pool plays at once.
     */
    private static final int MAX_SOUND = 10;

    private static AudioCenter      _manager;

    /**
     * Tracks paused by `pauseInPlayingMusic`; emptied by `resumeInPlayingMusic`.
     */
    private ArrayList<Music> _inPlayingMusicRecoder;
    protected SoundPool      _soundPool;
    private ArrayList<Music> _musicArr;

    /**
     * Read directly by `Sound.play`, which skips playback when this is false; it does not stop
     * streams already playing.
     */
    protected boolean       _isSoundOn = true;
    protected boolean       _isMusicMute = false;

    public AudioCenter()
    {
        _inPlayingMusicRecoder = new ArrayList<Music>();
        _soundPool = new SoundPool(MAX_SOUND, AudioManager.STREAM_MUSIC, 0);
        _musicArr = new ArrayList<Music>();

    }

    /**
     * 暂停所有正在播放的音乐并记录下来
     */
    public void pauseInPlayingMusic()
    {
        for (int i = 0; i < _musicArr.size(); ++i) {
            Music music = _musicArr.get(i);
            // Only tracks in `STATUS_PLAYING` are paused and recorded, so a second call before
            // resuming adds nothing.
            if (music.status() == Music.STATUS_PLAYING) {
                music.pause();
                _inPlayingMusicRecoder.add(music);
            }
        }
    }

    /**
     * 继续播放之前记录下来的音乐
     */
    public void resumeInPlayingMusic()
    {
        for (int i = 0; i < _inPlayingMusicRecoder.size(); ++i) {
            Music music = _inPlayingMusicRecoder.get(i);
            music.resume();
        }
        // Cleared so the next pause/resume cycle starts from an empty record.
        _inPlayingMusicRecoder.clear();
    }

    /**
     * 音乐是否被静音
     * @return 被静音返回 true，否则返回 false
     */
    public boolean isMusicMute()
    {
        return _isMusicMute;
    }

    /**
     * 静音所有音乐
     */
    public void muteALlMusic()
    {
        for (int i = 0; i < _musicArr.size(); ++i) {
            Music music = _musicArr.get(i);
            music.mute();
        }
        // Only Music objects created through createMusic are affected; createMusic mutes tracks
        // created while this flag is true.
        _isMusicMute = true;
    }

    /**
     * 取消所有音乐的静音
     */
    public void unMuteAllMusic()
    {
        for (int i = 0; i < _musicArr.size(); ++i) {
            Music music = _musicArr.get(i);
            music.unMute();
        }
        _isMusicMute = false;
    }

    /**
     * 禁用所有音效
     */
    public void muteAllSound()
    {
        _isSoundOn = false;
    }

    /**
     * 取消所有音效的静音
     */
    public void unMuteAllSound()
    {
        _isSoundOn = true;
    }

    /**
     * 音效是否开启
     * @return 开启返回 true，被静音返回 false
     */
    public boolean isSoundOn()
    {
        return _isSoundOn;
    }

    /**
     * 创建音效
     * @param ctx - android 的 Context 对象
     * @param resID - 音效资源ID
     * @return 返回创建好的音效对象，创建失败返回 null
     */
    public Sound createSound(Context ctx, int resID)
    {
        int soundID = 0;
        try {
            // The returned pool ID is what `Sound` later passes to `SoundPool.play`; an exception
            // yields null instead of a `Sound`.
            soundID = _soundPool.load(ctx, resID, -1);
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

        return new Sound(soundID);
    }

    /**
     * 创建音乐
     * @param ctx - android 的 Context 对象
     * @param resID - 音乐资源ID
     * @return 返回创建好的音乐对象
     */
    public Music createMusic(Context ctx, int resID)
    {
        Music music = new Music(ctx, resID);
        // New tracks inherit the current global mute so they match existing ones.
        if (_isMusicMute) {
            music.mute();
        }
        _musicArr.add(music);
        return music;
    }

    protected void releaseAll()
    {
        if (_soundPool != null) {
            _soundPool.release();
            _soundPool = null;
        }

        if (_musicArr != null) {
            // Removes from the front and releases each track's player until the list is empty.
            while (_musicArr.size() > 0) {
                _musicArr.remove(0).release();
            }
            _musicArr = null;
        }
    }

    /**
     * 继续所有音乐的播放
     */
    public void resumeAll()
    {
        // `Music.resume` acts only on tracks in `STATUS_PAUSED`, so tracks never started stay
        // silent.
        for (int i = 0; i < _musicArr.size(); ++i) {
            Music music = _musicArr.get(i);
            music.resume();
        }
    }

    /**
     * 暂停所有正在播放的音乐
     */
    public void pauseAll()
    {
        for (int i = 0; i < _musicArr.size(); ++i) {
            Music music = _musicArr.get(i);
            music.pause();
        }
    }

    /**
     * 释放音效/音乐管理器
     */
    public static void release()
    {
        if (_manager != null) {
            _manager.releaseAll();
            // Nulling the field lets a later `init` build a fresh instance.
            _manager = null;
        }
    }

    /**
     * 初始化音效/音乐管理器
     */
    public static void init()
    {
        // Repeated calls keep the existing instance.
        if (_manager == null) {
            _manager = new AudioCenter();
        }
    }

    /**
     * 获取音效/音乐管理器唯一实例
     * @return 音效/音乐管理器实例
     */
    public static AudioCenter getInstance()
    {
        return _manager;
    }
}
