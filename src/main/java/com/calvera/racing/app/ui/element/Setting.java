/*
 * Builds a settings popup on a 2D node: an audio panel holding music and sound toggles, each with
 * a ban overlay shown while that channel is muted, plus a sprite that picks right- or left-hand
 * play. The constructor sets the initial mute state in AudioCenter from SmsPayFactory. open
 * attaches the node to a parent, plays a bouncing scale-in and re-syncs the overlays and hand
 * texture. close scales it down and detaches it when the animation ends. Both calls do nothing
 * while any animation is running on the node.
 */
package com.calvera.racing.app.ui.element;

import welteVan.billingDemo.SmsPayFactory;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;

public class Setting {
	public final GameNode2D main = new GameNode2D();
	private Sprite2D _audioSetting;
	private Sprite2D _handSetting;
	private Sprite2D _musicBtn;
	private Sprite2D _soundBtn;
	private Sprite2D _musicBan;
	private Sprite2D _soundBan;

	private boolean _isOpen;

	public Setting() {
		main.setSize(480, 854);

		_audioSetting = new Sprite2D(App.resources.get("settingblank"));
		_handSetting = new Sprite2D(App.resources.get("righthand"));
		_musicBtn = new Sprite2D(App.resources.get("sound"));
		_soundBtn = new Sprite2D(App.resources.get("music"));
		_musicBan = new Sprite2D(App.resources.get("soundban"));
		_soundBan = new Sprite2D(App.resources.get("soundban"));
		_musicBtn.addChild(_musicBan);
		_soundBtn.addChild(_soundBan);
		
		// Startup audio state: both music and sound follow the single isMusicEnabled flag.
		if(SmsPayFactory.getInstance().isMusicEnabled()) {
			AudioCenter.getInstance().unMuteAllMusic();
			AudioCenter.getInstance().unMuteAllSound();
		}else{
			AudioCenter.getInstance().muteALlMusic();
			AudioCenter.getInstance().muteAllSound();
		}
		
		_audioSetting.addChild(_musicBtn);
		_audioSetting.addChild(_soundBtn);

		_musicBtn.move(-70, 0);
		_soundBtn.move(70, 0);

		main.addChild(_audioSetting);
		main.addChild(_handSetting);

		_audioSetting.move(0, 180);
		_handSetting.move(0, 30);

		// The node is built shrunk to 0.1, the same value the open animation starts from.
		main.scale(0.1f);

		initTouchEvent();

		_isOpen = false;

		// Back key closes the popup and returns true to report the key as handled.
		main.registeKeybackListener(new FkeybackListener() {

			@Override
			public boolean onKeyBack() {
				close();
				return true;
			}

		});

	}

	private void initTouchEvent() {
		// Clicks that reach the full-screen node itself, outside the child sprites' handlers,
		// close the popup.
		main.setIntercept(true);
		main.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				close();
			}
		});

		_handSetting.setIntercept(true);
		_handSetting.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {

				// The tap's x picks the hand. For example, x = 300 selects the right hand and x =
				// 200 the left. The texture and App.global.isRightHand are updated together.
				if (x > 260) {
					_handSetting.setTextureRegion(App.resources.get("righthand"));
					App.global.isRightHand = true;
				} else {
					_handSetting.setTextureRegion(App.resources.get("lefthand"));
					App.global.isRightHand = false;
				}
				
				App.resources.soundClick.play();

			}

		});

		_audioSetting.setIntercept(true);
		// This listener runs no action, so a click on the audio panel does nothing here.
		_audioSetting.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {

			}
		});

		_musicBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// A visible ban overlay means music is muted, so a click unmutes it and hides the
				// overlay, or does the reverse.
				if (_musicBan.isVisible()) {
					_musicBan.setVisible(false);
					AudioCenter.getInstance().unMuteAllMusic();
				} else {
					_musicBan.setVisible(true);
					AudioCenter.getInstance().muteALlMusic();
				}
				
				App.resources.soundClick.play();
			}
		});

		_soundBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {

				if (_soundBan.isVisible()) {
					_soundBan.setVisible(false);
					AudioCenter.getInstance().unMuteAllSound();
				} else {
					AudioCenter.getInstance().muteAllSound();
					_soundBan.setVisible(true);
				}
				App.resources.soundClick.play();
			}
		});

	}

	public void open(GameNode2D parent) {
		if (_isOpen)
			return;
		// A running animation blocks open, so a popup still shrinking from close cannot be
		// reopened until it has finished and detached.
		if (main.getAnimation() != null)
			return;
		Debug.err("show setting");
		parent.addChild(main);

		// Scale keys 0.1 → 1.1 over 200 ms, then 1.1 → 1.0 over 100 ms, give a small overshoot
		// bounce.
		main.scale(10.0f);
		main.moveCenterTo(240, 327);
		Animation.getInstance().executeScaleByDuration(main,
				new int[] { 200, 100 }, new float[] { 0.1f, 1.1f, 1.0f });

		_isOpen = true;
		
		// Overlays are re-read from AudioCenter on each open, because the audio state can change
		// while the popup is closed.
		_musicBan.setVisible(AudioCenter.getInstance().isMusicMute());
		_soundBan.setVisible(!AudioCenter.getInstance().isSoundOn());
		
		// Restores the hand texture from the global flag, so it matches what was last chosen.
		if (App.global.isRightHand) {
			_handSetting.setTextureRegion(App.resources.get("righthand"));
		} else {
			_handSetting.setTextureRegion(App.resources.get("lefthand"));
		}
		
	}
	
	public void close() {
		// A close requested during the open bounce is ignored, including one from the back key.
		if (main.getAnimation() != null)
			return;
		Debug.err("close setting");
		Animation.getInstance().executeScaleByDuration(main, new int[] { 100 },
				new float[] { 1.0f, 0.1f });
		// Detaching waits for the shrink to finish so that it stays visible.
		main.whenAnimationEnd(new AnimationEndListener() {

			@Override
			public void onAnimationEnd() {
				main.removeSelf();
			}
		});
		
		// _isOpen is cleared at once even though the node stays attached until the animation ends.
		// During that time the animation check in open keeps it closed.
		_isOpen = false;
		
	}
	
}
