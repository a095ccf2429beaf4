/*
 * Builds and runs a pause overlay: a 2D scene with a background, four buttons laid out around the
 * point (240, 427), and two audio toggles that fly out of the settings button. show() makes the
 * scene visible, moves it to the top and animates the buttons in. The end of the _main move then
 * starts the resume fade and the wheel spins. One screen touch listener hit-tests buttons by
 * distance and angle from that point, while the two toggles have their own click listeners that
 * flip AudioCenter mute state and their ban overlays. The _isSettingOn flag is shared by the touch
 * listener, showSetting, hideSetting and show.
 */
package com.calvera.racing.app.ui;

import android.annotation.SuppressLint;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.math.MathUtil;
import com.calvera.racing.app.App;

/**
 * All sprites are created once in the constructor; show and hide only toggle visibility and
 * restart animations, so every pause reuses the same nodes.
 */
class PauseScene {
	public final Scene2D pauseScene;
	/**
	 * By their click listeners, _music toggles music and _sound toggles sound effects, whatever
	 * their texture keys say.
	 */
	private Sprite2D _main, _setting, _replay, _resume,_music,_sound,_musicWeel,_soundWeel,_weel;
	private final Sprite2D _musicBan,_soundBan;
	/**
	 * True from the moment showSetting starts; hideSetting clears it as soon as the shrink begins,
	 * before the toggles are hidden, and show resets it.
	 */
	private boolean _isSettingOn = false;

	public boolean isVisiable() {
		return pauseScene.isVisiable();
	}

	public PauseScene() {
		pauseScene = SceneManager.getInstance().createScene2D("pause_scene");

		Sprite2D bg = new Sprite2D(App.resources.get("pause_background"));
		pauseScene.addChild(bg);

		_setting = new Sprite2D(App.resources.get("pause_setting"));
		pauseScene.addChild(_setting);

		_replay = new Sprite2D(App.resources.get("pause_replay"));
		pauseScene.addChild(_replay);

		_main = new Sprite2D(App.resources.get("pause_main"));
		pauseScene.addChild(_main);

		_resume = new Sprite2D(App.resources.get("pause_resume"));
		pauseScene.addChild(_resume);

		_musicWeel= new Sprite2D(App.resources.get("pause_smallweel"));
		pauseScene.addChild(_musicWeel);
		
		_soundWeel= new Sprite2D(App.resources.get("pause_smallweel"));
		pauseScene.addChild(_soundWeel);
		
		_weel= new Sprite2D(App.resources.get("pause_smallweel"));
		pauseScene.addChild(_weel);
		
		_music= new Sprite2D(App.resources.get("pause_voice"));
		pauseScene.addChild(_music);
		
		_sound= new Sprite2D(App.resources.get("pause_music"));
		pauseScene.addChild(_sound);
		
		// The ban overlays are children of their toggles, so they move and scale with them; they
		// start hidden and showSetting resyncs them.
		_musicBan= new Sprite2D(App.resources.get("soundban"));
		_soundBan= new Sprite2D(App.resources.get("soundban"));
		
		_music.addChild(_musicBan);
		_sound.addChild(_soundBan);
		
		_musicBan.setVisible(false);
		_soundBan.setVisible(false);
		
		_music.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				// Music is tested with isMusicMute and sound with isSoundOn, so the two conditions
				// read inverted, but in both cases the overlay is shown exactly when that channel
				// is muted.
				if(AudioCenter.getInstance().isMusicMute()){
					_musicBan.setVisible(false);
					AudioCenter.getInstance().unMuteAllMusic();
				}else{
					_musicBan.setVisible(true);
					AudioCenter.getInstance().muteALlMusic();
				}
				
				App.resources.soundClick.play();
			}
		});
		
		_sound.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				if(!AudioCenter.getInstance().isSoundOn()){
					_soundBan.setVisible(false);
					AudioCenter.getInstance().unMuteAllSound();
				}else{
					_soundBan.setVisible(true);
					AudioCenter.getInstance().muteAllSound();
				}
				
				App.resources.soundClick.play();
			}
		});
		
		pauseScene.root.registeScreenTouch(new FTouchListener() {
			boolean isSettingDown = false;
			boolean isReplayDown = false;
			boolean isMainDown = false;
			boolean isResumeDown = false;

			@SuppressLint("ParserError")
			@Override
			public boolean onTouchEvent(final AbsTouchEvent event) {
				float x = event.getX();
				float y = event.getY();
				// Hit-testing is polar about (240, 427): degree from atan2 lies in (-180, 180].
				float r = MathUtil.dis(x, y, 240, 427);
				float degree = (float) (Math.atan2(y - 427, x - 240) * 180 / Math.PI);
				boolean inSetting = false;
				boolean inReplay = false;
				boolean inMain = false;
				boolean inResume = false;

				// The inner disc (r < 72) is resume, and the ring from 72 to 155 is split by
				// angle. For example, (340, 477) gives r ≈ 111.8 and degree ≈ 26.6, so replay.
				// (140, 477) gives degree ≈ 153.4, so setting. (240, 327) gives degree -90, so
				// main. A touch at exactly r = 72 or at r ≥ 155 hits nothing.
				if (r > 72 && r < 155) {
					if ((degree > 90 && r < 180) || (degree < -150 && degree > -180)) {
						inSetting = true;
					} else if ((degree > 0 && degree < 90) || (degree < 0 && degree > -30)) {
						inReplay = true;
					} else {
						inMain = true;
					}
				} else if (r < 72) {
					inResume = true;
				}

				switch (event.getAction()) {
				// The down flags remember which button the press started on, until the finger
				// moves off it.
				case AbsTouchEvent.ACTION_DOWN:
					isSettingDown = inSetting;
					isReplayDown = inReplay;
					isMainDown = inMain;
					isResumeDown = inResume;

					if (inSetting)
						_setting.setRGBA(1, 1, 1, 0.5f);
					if (inReplay)
						_replay.setRGBA(1, 1, 1, 0.5f);
					if (inMain)
						_main.setRGBA(1, 1, 1, 0.5f);
					if (inResume)
						_resume.setRGBA(1, 1, 1, 0.5f);

					break;
				// Sliding off the pressed button restores its full alpha and clears its down flag,
				// so lifting the finger then triggers nothing.
				case AbsTouchEvent.ACTION_MOVE:
					if (isSettingDown) {
						if (!inSetting) {
							_setting.setRGBA(1, 1, 1, 1);
							isSettingDown = false;
						}
					}
					if (isReplayDown) {
						if (!inReplay) {
							_replay.setRGBA(1, 1, 1, 1);
							isReplayDown = false;
						}
					}
					if (isMainDown) {
						if (!inMain) {
							_main.setRGBA(1, 1, 1, 1);
							isMainDown = false;
						}
					}
					if (isResumeDown) {
						if (!inResume) {
							_resume.setRGBA(1, 1, 1, 1);
							isResumeDown = false;
						}
					}

					break;
				// Only buttons whose down flag survived the moves fire here. The setting button
				// stays at half alpha while the toggles are open, and is restored only when they
				// close or by show.
				case AbsTouchEvent.ACTION_UP:
					if (isSettingDown) {
						if (_isSettingOn) {
							hideSetting();
							_setting.setRGBA(1, 1, 1, 1);
						} else {
							showSetting();
						}
						App.resources.soundClick.play();
					}
					if (isReplayDown) {
						_replay.setRGBA(1, 1, 1, 1);
						isReplayDown = false;
						App.global.JDpayCancle = true;
						// Replay resets the game, hides the pause, starts the game scene's
						// countdown and restarts the background music that show paused.
						App.resetGame();
						App.director.hidePause();
						App.director.gameScene.doCount();
						App.resources.soundClick.play();
						App.resources.musicBg.play();
					}
					if (isMainDown) {
						_main.setRGBA(1, 1, 1, 1);
						isMainDown = false;
						App.global.JDpayCancle = true;
						// Main hides the game and this scene, then shows the menu; background
						// music is not resumed on this path.
						App.director.hideGame();
						App.director.pauseScene.hide();
						App.director.showMenu();
						App.resources.soundClick.play();
					}
					if (isResumeDown) {
						_resume.setRGBA(1, 1, 1, 1);
						isResumeDown = false;
						App.director.hidePause();
						App.resources.soundClick.play();
						App.resources.musicBg.play();
					}

					break;
				}

				return false;
			}
		});

		pauseScene.root.registeKeybackListener(new FkeybackListener() {

			@Override
			public boolean onKeyBack() {
				// The back key goes to the menu only while _musicWeel has no running animation, so
				// a press during the intro spin is swallowed; it returns true either way.
				if (_musicWeel.getAnimation() == null) {
					App.director.hideGame();
					App.director.pauseScene.hide();
					App.director.showMenu();
					App.resources.soundClick.play();
				}
				return true;
			}
		});

		pauseScene.setVisiable(false);
	}

	// 显示设置
	private void showSetting() {
		// Stopping any running animation lets a reopen interrupt a closing shrink; the toggles are
		// then forced visible at full scale before the fly-out.
		_music.stopAnimation();
		_sound.stopAnimation();

		_isSettingOn = true;
		_music.setVisible(true);
		_sound.setVisible(true);
		_music.setScaleSelf(1);
		_sound.setScaleSelf(1);
		
		// The overlays are resynced because mute state may have changed since the toggles were
		// last shown.
		_musicBan.setVisible(AudioCenter.getInstance().isMusicMute());
		_soundBan.setVisible(!AudioCenter.getInstance().isSoundOn());

		// Both toggles start at (170, 467) and scale from 0.1 to 1 over one 320 segment; _music
		// ends at (240, 597) and _sound at (100, 337).
		Animation.getInstance().executeMoveByDuration(_music, new int[]{320},
				new float[]{170, 467, 240, 597});
		Animation.getInstance().executeScaleByDuration(_music, new int[]{320}, new float[]{0.1f, 1});

		Animation.getInstance().executeMoveByDuration(_sound, new int[]{320},
				new float[]{170, 467, 100, 337});
		Animation.getInstance().executeScaleByDuration(_sound, new int[]{320}, new float[]{0.1f, 1});
	}

	// 关闭设置
	private void hideSetting() {
		// While _music is still animating the close request is ignored, so a tap during the
		// fly-out leaves the toggles open; otherwise the sprites are hidden only once the shrink
		// to 0.1 ends.
		if (_music.getAnimation() == null) {
			_isSettingOn = false;

			Animation.getInstance().executeScaleByDuration(_music, new int[]{320}, new float[]{1, 0.1f});
			Animation.getInstance().executeScaleByDuration(_sound, new int[]{320}, new float[]{1, 0.1f});

			_music.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_music.setVisible(false);
					_sound.setVisible(false);
				}
			});
		}

	}

	public void hide() {
		pauseScene.setVisiable(false);
		// Hiding only affects visibility and ads; music restarts are left to the callers.
		App.hideAds();
	}

	public void show() {
		
		// The order matters: the resume fade and wheel spins hang off the end of _main's 250 move,
		// so they begin only after the main button lands.
		App.resources.soundCombine.play();
		pauseScene.setVisiable(true);
		pauseScene.root.moveTo(240, 427);
		SceneManager.getInstance().moveTop("pause_scene");
		Animation.getInstance().executeMoveByDuration(_main, new int[]{250},
				new float[]{240, -100, 240, 331.3f});
		Animation.getInstance().executeMoveByDuration(_setting, new int[]{250},
				new float[]{165 - (float) (100 * Math.sqrt(3)), 565, 164, 465});
		Animation.getInstance().executeMoveByDuration(_replay, new int[]{250},
				new float[]{315 + (float) (100 * Math.sqrt(3)), 565, 313, 466.8f});

		_musicWeel.setVisible(false);
		_soundWeel.setVisible(false);
		_weel.setVisible(false);
		// Resume is made fully transparent here so that it stays unseen until the fade below
		// brings its alpha from 0 to 1.
		_resume.setRGBA(1, 1, 1, 0);
		_music.setVisible(false);
		_sound.setVisible(false);

		_main.whenAnimationEnd(new AnimationEndListener() {

			@Override
			public void onAnimationEnd() {
				Animation.getInstance().executeColor(_resume, new int[]{10}, new float[][]{{1, 1, 1, 0},
						{1, 1, 1, 1}});

				_musicWeel.setVisible(true);
				_soundWeel.setVisible(true);
				_weel.setVisible(true);
				
				_musicWeel.moveTo(100, 337);
				// Each wheel is placed in its slot, then rotated about (240, 427) through 180,
				// 380, 350 and 360 over segments 320, 80 and 48, overshooting before it settles,
				// while it scales up over the first 320.
				Animation.getInstance().executeRotateByDuration(_musicWeel, new int[] { 320, 80,48 },
						240, 427, new float[] { 180, 380, 350, 360});
				Animation.getInstance().executeScaleByDuration(_musicWeel, new int[] { 320}, new float[] { 0.1f, 1 });
				
				_soundWeel.moveTo(240, 597);
				Animation.getInstance().executeRotateByDuration(_soundWeel, new int[] { 320, 80,48 },
						240, 427, new float[] { 180, 380, 350, 360});
				Animation.getInstance().executeScaleByDuration(_soundWeel, new int[] { 320}, new float[] { 0.1f, 1 });
				
				_weel.moveTo(380, 337);
				Animation.getInstance().executeRotateByDuration(_weel, new int[] { 320, 80,48 },
						240, 427, new float[] { 180, 380, 350, 360});
				Animation.getInstance().executeScaleByDuration(_weel, new int[] { 320}, new float[] { 0.1f, 1 });
			}

		});

		// Clearing the open-settings state and the half alpha from the last pause keeps the
		// setting button consistent with the toggles hidden above.
		_isSettingOn = false;
		_setting.setRGBA(1, 1, 1, 1);
		App.showAd();
		// Both tracks are paused; replay and resume restart only musicBg.
		App.resources.musicBg.pause();
		App.resources.musicJingche.pause();
	}
}
