/*
 * Runs one race: a 3D world that moves the camera, steps the physics and scores distance, and a 2D
 * heads-up layer that shows speed, score, time, lives, the score multiplier and the start
 * countdown, and turns touches into throttle and brake. GameScene owns one GameIn and one GameUI
 * and drives the pre-race chain: optional tutorial, then the task panel, then the 3,2,1 count,
 * whose end calls GameIn.start. Both halves share state through the static App object, mainly
 * App.global for score, distance, time and flags, and through App.director.gameScene for reaching
 * each other. GameIn.referCar must have supplied a car before anything that calls getCar runs,
 * because almost every update handler reads it.
 */
package com.calvera.racing.app.ui;

import welteVan.billingDemo.SmsPayFactory;

import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;
import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;
import com.calvera.racing.app.achievement.Task;
import com.calvera.racing.app.element.AttrManager;
import com.calvera.racing.app.element.Car;
import com.calvera.racing.app.element.Coin;
import com.calvera.racing.app.element.RoadCar;
import com.calvera.racing.app.element.RoadCarManager;
import com.calvera.racing.app.element.roadscene.RoadManager;
import com.calvera.racing.app.ui.element.PlusCoin;
import com.calvera.racing.app.ui.element.PoliceLightBtn;
import com.calvera.racing.phys.Ground;
import com.calvera.racing.phys.Wall;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScene {

    /**
     * Both halves are created once in the constructor and live for the whole scene; the GameUI
     * handlers reach GameIn through App.director.gameScene rather than through this field.
     */
    public final GameIn gameIn;
    public final GameUI gameUI;

    /**
     * Wires the countdown's end to gameIn.start(), so the world stays frozen in its ready state
     * until the 3,2,1 count on the UI side reaches zero.
     */
    public GameScene() {
        gameIn = new GameIn();
        gameUI = new GameUI();
        gameUI.registeGameStartListener(new Runnable() {

            @Override
            public void run() {
                gameIn.start();
            }
        });

    }

    /**
     * The HUD is shown first so its button layout is set before the 3D scene becomes visible.
     */
    public void show() {
        gameUI.show();
        gameIn.show();
    }

    /**
     * Only hides the two scenes; their update roots keep their current paused or running state, so
     * use pause() as well if the world must stop.
     */
    public void hide() {
        gameUI.gameScene2D.setVisiable(false);
        gameIn.gameScene3D.setVisiable(false);
    }

    /**
     * Pauses the update roots of both scenes, which also halts the physics step and scoring
     * because those run from the 3D root's handlers.
     */
    public void pause() {
        gameUI.gameScene2D.root.pause();
        gameIn.gameScene3D.getRoot().pause();
    }

    public void resume() {
        gameUI.gameScene2D.root.resume();
        gameIn.gameScene3D.getRoot().resume();

        // Restarts the looping sound tied to the police light only if the light is still on when
        // the game comes back.
        if (gameIn.getCar().isPloiceLightOn()) {
            App.resources.musicJingche.resume();
        }
    }

    /**
     * If the current car's task group is already finished, the task panel is skipped and the
     * countdown starts straight away.
     */
    public void showTask() {

        // IF already over, directly count 3,2,1
        if (App.taskManager.isCurrentTaskGroupFinished()) {
            doCount();
        } else {
            // Freezes the world before the task panel opens; doCount, called when the panel
            // closes, sets the ready state again and starts the count.
            gameIn.ready();
            gameUI.showTask(new Runnable() {

                @Override
                public void run() {
                    doCount();
                }
            });
        }

    }

    /**
     * Shows the first tutorial sheet at once; later sheets are advanced by screen taps in the
     * GameUI touch listener, and when the last sheet is dismissed the task panel and countdown
     * follow.
     */
    public void showTutorial() {
        gameIn.ready();
        gameUI.showTutorial();
        // The end listener is set after the first step has run, which is early enough because it
        // is only invoked from step three, after two more taps.
        gameUI.registeTutorialEndListener(new Runnable() {

            @Override
            public void run() {
                // The help textures are released only once the tutorial is over, since every sheet
                // uses them until then.
                App.resources.releaseHelpTex();
                showTask();
            }
        });
    }

    /**
     * Keeps the world frozen while the count plays; GameUI's count handler later calls the start
     * listener set in the constructor.
     */
    public void doCount() {
        gameIn.ready();
        gameUI.showCount();
    }

    /**
     * Resets the world first so that the HUD's life display, which reads the car, shows the car's
     * restored life.
     */
    public void reset() {
        gameIn.reset();
        gameUI.reset();
    }

    /**
     * Builds and updates the 2D overlay; most widgets refresh themselves each frame through
     * registered update handlers that read App.global and the current car.
     */
    public static class GameUI {

        /**
         * Works as an armed flag: true means the trial-end panel may still be shown this run; the
         * distance handler sets it false when it opens the panel, and reset arms it again.
         */
        private boolean m_hasTryPlayEndingDialogBeShow = false;
        
        /**
         * Limits the task-finished banner to one showing per run, because checkAchievement calls
         * showTaskFinished every frame once the task is done.
         */
        private boolean _hasTaskFinishedBeShowed = false;

        private boolean _newRecordShowed = false;
        private Sprite2D _newRecord;

        public static final String TAG_GAME_SCENE_2D = "gameScene2D";
        public final Scene2D gameScene2D;
        public final GameNode2D gameUI;

        public GameUI() {
            // Armed here so the trial-end panel can appear in the first run before any reset.
            m_hasTryPlayEndingDialogBeShow = true;
            gameScene2D = SceneManager.getInstance().createScene2D(TAG_GAME_SCENE_2D);
            gameScene2D.setVisiable(false);
            gameUI = gameScene2D.createNode();

            Sprite2D gameClock = new Sprite2D(App.resources.get("game_clock"));
            gameUI.addChild(gameClock);
            gameClock.moveBLTo(0, 0);

            // Two copies of the same bar texture: the back one shows the previous multiplier's
            // colour under the front one from x2 upward, and the front one grows with
            // _progressPercent.
            _speedProgressBg = new Sprite2D(App.resources.get("speed_progress"));
            _speedProgress = new Sprite2D(App.resources.get("speed_progress"));
            gameClock.addChild(_speedProgressBg);
            gameClock.addChild(_speedProgress);
            _speedProgressBg.setVisible(false);
            _speedProgressBg.move(0, -30);
            // Channel bytes are divided by 255 to give the 0..1 floats setRGBA takes; the same
            // triple is reused whenever the bar returns to x1.
            _speedProgress.setRGBA(0xed / 255f, 0xda / 255f, 0x01 / 255f, 1f);
            _speedProgress.move(0, -30);
            // Starts the bar with a zero-size part so nothing of it shows before the first call to
            // updateSpeedProgress.
            _speedProgress.setPart(0, 0, 0, 1);

            // The glyph set holds only 1 to 5 and x, which covers every label this class sets
            // because the multiplier is clamped to 1..5.
            _speedRate = new TextSprite(App.resources.getArray("num1", "num2", "num3", "num4", "num5",
                    "x"), "12345x");
            _speedRate.setText("x1");
            _speedRate.setRGBA(0xff / 255f, 0xce / 255f, 0x09 / 255f, 1);
            _speedRate.setVisible(true);
            _speedRate.setAlign(2);
            gameUI.addChild(_speedRate);
            _speedRate.moveTo(452, 835);

            _progressPercent = 0;

            _speed = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4",
                    "num5", "num6", "num7", "num8", "num9"), "0123456789");
            gameClock.addChild(_speed);
            _speed.setText("0");
            _speed.setAlign(2);
            _speed.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    // Shows the car's forward speed truncated to an integer every frame; 57.9 is
                    // drawn as 57.
                    _speed.setText(String.valueOf((int) App.director.gameScene.gameIn.getCar()
                            .getVy()));
                }
            });

            _lifeTimePanel = new Sprite2D(App.resources.get("game_life_time"));
            gameUI.addChild(_lifeTimePanel);
            _lifeTimePanel.moveTLTo(0, 852);

            _scoreDistancePanel = new Sprite2D(App.resources.get("game_score_distance"));
            gameUI.addChild(_scoreDistancePanel);
            _scoreDistancePanel.moveTRTo(480, 854);

            _pointer = new Sprite2D(App.resources.get("game_clock_pointer"));
            gameUI.addChild(_pointer);
            _pointer.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    // Position and rotation are reset each frame before rotating, so the needle
                    // turns by an absolute angle instead of adding to last frame's angle.
                    _pointer.moveTo(240 - _pointer.width() / 2, 62.5f);
                    _pointer.setRotateSelf(0);
                    Car car = App.director.gameScene.gameIn.getCar();
                    float v = car.getVy();
                    // The angle is 120 minus the speed around (240, needle bottom): speed 0 gives
                    // 120, speed 120 gives 0 and speed 200 gives -80 degrees.
                    _pointer.rotate(120 - v, 240, _pointer.bottom());
                }
            });

            // Back key opens the pause screen and returns true so the event goes no further.
            gameUI.registeKeybackListener(new FkeybackListener() {

                @Override
                public boolean onKeyBack() {
                    App.director.showPause();
                    return true;
                }
            });

            gameUI.registeScreenTouch(new FTouchListener() {

                @Override
                public boolean onTouchEvent(AbsTouchEvent event) {
                    // For a first-time player every finger-down advances the tutorial by one step;
                    // the guard below then usually swallows the touch because the world is still
                    // in its ready state.
                    if (App.global.isFirstUser && event.getAction() == AbsTouchEvent.ACTION_DOWN) {
                        showTutorial();
                    }

                    boolean consume = false;
                    Car c = App.director.gameScene.gameIn.getCar();
                    // While the game is over, the car is recovering or hurt, or the world is
                    // waiting to start, every touch is consumed and the car's controls are left as
                    // they are.
                    if (App.global.isGameOver || c.isOnRecover() || c.isInHurt() || App.director.gameScene.gameIn._inReady) {
                        return true;
                    }

                    float x = event.getX();
                    float y = event.getY();
                    switch (event.getAction()) {
                        case AbsTouchEvent.ACTION_DOWN:

                            // A press on the brake button brakes only if the brake still works;
                            // with a broken brake the case falls through to accelerate, so the
                            // button then acts like the rest of the screen.
                            if (_brakeBtn.contains(x, y)) {
                                if (!c.isBrakeBroken()) {
                                    c.brake();
                                    _brakeBtn.setRGBA(1f, 1f, 1f, 1f);
                                    consume = false;
                                    break;
                                }
                            }
                            // Anywhere outside the brake button a press means full throttle.
                            c.acclerate();
                            break;
                        case AbsTouchEvent.ACTION_UP:
                            // Cancel
                            if (c.isBrake()) {
                                // The button drops back to half alpha, the idle look set in
                                // initBrakeBtn and reset.
                                c.cancelBrake();
                                _brakeBtn.setRGBA(1, 1, 1, 0.5f);
                            }
                            if (c.isAcclerate()) {
                                c.renormal();
                            }
                            break;
                        case AbsTouchEvent.ACTION_MOVE:
                            // reverse the acc and break
                            if (_brakeBtn.contains(x, y)) {
                                if (!c.isBrake() && !c.isBrakeBroken()) {
                                    c.renormal();
                                    c.brake();
                                    // Sliding onto the brake while driving resets the score
                                    // multiplier to x1 and empties its bar, the same penalty reset
                                    // applies.
                                    releaseSpeedProgress();
                                    _brakeBtn.setRGBA(1f, 1f, 1f, 1f);
                                }

                            } else {
                                // Sliding off the brake switches to throttle only once per change;
                                // cancelBrake is called even if no brake was active.
                                if (!c.isAcclerate()) {
                                    c.cancelBrake();
                                    c.acclerate();
                                    _brakeBtn.setRGBA(1, 1, 1, 0.5f);
                                }
                            }
                            break;
                    }

                    // Handled touches return false, so after driving the car the event is still
                    // not marked consumed.
                    return consume;
                }
            });

            // Must run after the panels above exist, since initTextSprite and initLife attach
            // children to _scoreDistancePanel and _lifeTimePanel; _speedRate is raised last so
            // later widgets do not cover it.
            initTextSprite();
            initStartCountSprite();
            initBrakeBtn();
            initToolPoliceBtn();
            initLife();
            initPlusObj();
            initWarning();
            initAchievementUI();
            initTutorial();
            _speedRate.moveTop();
        }

        /**
         * Builds a new trial-end panel with a buy button and a close button each time it is
         * called; updateEndGameUI calls it once per armed run.
         */
        private void initTryEndUI()
        {
        	m_endTryPlay = new Sprite2D(App.resources.get("ui_package_bg"));
    		m_endTryPlay.registeClickListener(new FClickListener(){

				@Override
				public void onClick(float x, float y) {
				}

    		});
    		gameUI.addChild(m_endTryPlay);
    		m_endTryPlay.moveTo(240, 300);
    		
    		m_buyBut = new Fbutton(App.resources.get("ui_package_buy"));
    		m_endTryPlay.addChild(m_buyBut);
    		// Offsets are relative to the panel centre: the buy button sits 120 below it and the
    		// close button 200 right and 145 above.
    		m_buyBut.move(0, -480/4);
    		m_buyBut.registeClickListener(new FClickListener(){

				@Override
				public void onClick(float x, float y) {
					// The purchase request goes through SmsPayFactory with the activity instance
					// and the value 6; only the success callback acts, so a failed or cancelled
					// purchase leaves the panel on screen.
					SmsPayFactory.getInstance().pay
					(RacingCarActivity.INSTANCE, 6, new SmsPayFactory.SmsPurchaseListener() {
					
					@Override
					public void onPurchaseSucceed() {
						// runOnUiThread posts the menu switch to the activity's UI thread, so it
						// runs there whatever thread reports the purchase.
						RacingCarActivity.INSTANCE.runOnUiThread(new Runnable(){
							
							@Override
							public void run()
							{
								m_endTryPlay.removeSelf();
								// Unlocks the gift car and then performs the same return to menu
								// as the close button: reset, hide the game and pause screens,
								// show the menu and stop background music.
								App.director.shopScene.unlockGiftCar(6);
								m_endTryPlay.removeSelf();
								App.resetGame();
						    	App.director.hideGame();
						    	App.director.pauseScene.hide();

						    	// do menu
						    	App.resources.soundClick.play();
						    	App.director.showMenu();
						        App.resources.musicBg.pause();
						        App.director.gameScene.gameIn._car.renormal();
							}
						});		
					}
		                    
					// These callbacks are empty, so the player can press buy again or close the
					// panel.
					@Override
					public void onPurchaseFailed(String msg) {}
					
					@Override
					public void onPurchaseCanceld() {}
					
					@Override
					public void onPurchaseInfo(String msg) {}
		        }, true);
    		}});
    		
    		// Closing abandons the trial car: after going back to the menu the shop selects car 0.
    		Fbutton m_close = new Fbutton(App.resources.get("ui_package_close"));
    		m_endTryPlay.addChild(m_close);
    		m_close.move(200, 580/4);
    		m_close.registeClickListener(new FClickListener(){

				@Override
				public void onClick(float x, float y) {
        			m_endTryPlay.removeSelf();
			    	App.resetGame();
			    	App.director.hideGame();
			    	App.director.pauseScene.hide();

			    	// do menu
			    	App.resources.soundClick.play();
			    	App.director.showMenu();
			        App.resources.musicBg.pause();
			        App.director.gameScene.gameIn._car.renormal();

			        App.director.shopScene.selectCar(0);
				}});

    		m_endTryPlay.setVisible(true);
        }
        
        private Sprite2D m_endTryPlay;
        
        private Sprite2D mCar;
        
        private Fbutton m_buyBut;
        
        /**
         * Called from the distance handler when a trial run passes 4000; the car is paused and
         * isGameOver set, which stops scoring, camera drive and touch input before the panel
         * appears.
         */
        private void updateEndGameUI()
        {
        	// stop the car and end the game
        	App.director.gameScene.gameIn._car.pause();
        	App.global.isGameOver = true;

        	initTryEndUI();


        	// The car image depends on the trial car index; for index 7 the buy button is hidden,
        	// so only close remains.
        	if (App.global.m_currentTryCarIndex == 6)
        	{
        		mCar = new Sprite2D(App.resources.get("ui_package_car7b"));
        		m_endTryPlay.addChild(mCar);
        		mCar.move(0, 30);
        		m_buyBut.setVisible(true);

        		// moveDown places the car image beneath the buttons already attached to the panel.
        		mCar.moveDown();
        	}
        	else if (App.global.m_currentTryCarIndex == 7)
        	{
        		mCar = new Sprite2D(App.resources.get("ui_package_car8b"));
        		m_endTryPlay.addChild(mCar);
        		mCar.move(0, 30);

        		m_buyBut.setVisible(false);
        		mCar.moveDown();
        	}
        }

        private Sprite2D _brakeBtn;

        /**
         * The brake button carries a brake gauge as a child, an empty frame with a full fill
         * inside it, 80 above the button.
         */
        private void initBrakeBtn() {
            _brakeBtn = new Sprite2D(App.resources.get("brake"));
            gameUI.addChild(_brakeBtn);
            _brakeBtn.move(400, 350);
            _brakeBtn.moveTop();

            final Sprite2D brakeBarEmpty = new Sprite2D(App.resources.get("brake_empty"));
            _brakeBtn.addChild(brakeBarEmpty);
            brakeBarEmpty.move(0, 80);
            final Sprite2D brakeFull = new Sprite2D(App.resources.get("brake_full"));
            brakeBarEmpty.addChild(brakeFull);
            brakeFull.setPart(0.5f, 0, 0.5f, 1);

            _brakeBtn.setRGBA(1, 1, 1, 0.5f);
            _brakeBtn.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    Car car = App.director.gameScene.gameIn.getCar();

                    // Each frame the fill shows car.getBrakePercent() of its width, so 0.25 passes
                    // a part of (0, 0, 0.25, 1).
                    brakeFull.setPart(0, 0, car.getBrakePercent(), 1f);
                    // Once the brake breaks the button fades out; the animation check keeps the
                    // fade from restarting every frame while it runs, and after it ends the button
                    // is invisible so this test stays false.
                    if (car.isBrakeBroken() && _brakeBtn.isVisible() && _brakeBtn.getAnimation() == null) {
                        hideBrakeBtn();
                    }
                }
            });
        }

        /**
         * Fades alpha from 1 to 0 over 20 animation steps, then hides the button.
         */
        private void hideBrakeBtn() {
            Animation.getInstance().executeColor(_brakeBtn, new int[]{20}, new float[][]{{1f, 1f, 1f, 1f}, {1f, 1f, 1f, 0f}});
            _brakeBtn.whenAnimationEnd(new AnimationEndListener() {

                @Override
                public void onAnimationEnd() {
                    _brakeBtn.setVisible(false);

                }
            });
            // The brake is cancelled at once, not when the fade ends, so the car stops braking the
            // moment the brake breaks.
            App.director.gameScene.gameIn.getCar().cancelBrake();
        }

        private PoliceLightBtn _policeBtn;

        /**
         * Police light use costs one item from the owner's stock and puts the button on cooldown.
         */
        private void initToolPoliceBtn() {
            _policeBtn = new PoliceLightBtn();
            gameUI.addChild(_policeBtn);
            _policeBtn.registeClickListener(new FClickListener() {

                @Override
                public void onClick(float x, float y) {
                    // Clicks are ignored after game over, during cooldown, or with no items left;
                    // with 1 item a click leaves 0 and the count shown becomes 0.
                    if (!App.global.isGameOver && !_policeBtn.isCold() && App.owner.getPoliceLightNum() > 0) {
                        _policeBtn.cold();
                        App.director.gameScene.gameIn.getCar().showPoliceLight();
                        App.owner.addPoliceLightNum(-1);
                        _policeBtn.setNum(App.owner.getPoliceLightNum());
                    }
                }
            });
            // This placement is temporary: show() moves the button to its side by handedness with
            // moveTo.
            _policeBtn.move(-80, 350);
        }

        private Runnable _gameStartRunnable;

        /**
         * Only one listener is kept; a second call replaces the first.
         */
        public void registeGameStartListener(Runnable run) {
            _gameStartRunnable = run;
        }

        /**
         * Restores every per-run HUD state: multiplier x1, empty bar, lives, warnings, a visible
         * half-alpha brake, banner flags and the police button, and arms the trial-end panel
         * again.
         */
        public void reset() {
            releaseSpeedProgress();
            updateSpeedProgress();
            updateLifeUI();
            hideWarning();
            _brakeBtn.setRGBA(1, 1, 1, 0.5f);
            _brakeBtn.setVisible(true);
            _hasTaskFinishedBeShowed = false;
            _newRecordShowed = false;
            _policeBtn.reset();
            m_hasTryPlayEndingDialogBeShow = true;
        }

        private ArrayList<PlusCoin> _plusCoin;

        /**
         * Seeds the pool of +20 popups with one instance; showPlusCoins takes from it and creates
         * a new popup when it is empty.
         */
        private void initPlusObj() {
            _plusCoin = new ArrayList<>();
            PlusCoin c = new PlusCoin();
            c.whenAnimationEnd(new AnimationEndListener() {

                @Override
                public void onAnimationEnd() {
                    _plusCoin.add(c);
                    c.removeSelf();
                }
            });
            _plusCoin.add(c);
        }

        /**
         * Each coin pickup adds 20 to the run's coins and to the lifetime total, shows a +20 popup
         * at the screen centre (240, 427) and plays the coin sound.
         */
        public void showPlusCoins() {
            if (_plusCoin.size() == 0) {
                final PlusCoin c = new PlusCoin();
                gameUI.addChild(c);
                c.showAt(240, 427, "+20");
                App.global.coins += 20;
                c.whenAnimationEnd(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd() {
                        _plusCoin.add(c);
                        c.removeSelf();
                    }
                });
            } else {
                // Takes the oldest pooled popup; its end listener puts it back in the pool and
                // detaches it from the HUD, so two quick pickups use two popups.
                final PlusCoin c = _plusCoin.remove(0);
                gameUI.addChild(c);
                c.showAt(240, 427, "+20");
                App.global.coins += 20;
                c.whenAnimationEnd(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd() {
                        _plusCoin.add(c);
                        c.removeSelf();
                    }
                });
            }

            App.global.wholeCoinsCollect += 20;
            App.resources.soundEatCoins.play();
        }

        private Sprite2D _warningUp;
        private Sprite2D _warningBottom;
        private Sprite2D _warningLeft;
        private Sprite2D _warningRight;

        /**
         * Four copies of one edge texture frame the screen: left and right at x 20 and 460 with
         * the right one mirrored, top and bottom cropped and turned by -90 and 90 degrees.
         */
        public void initWarning() {
            _warningUp = new Sprite2D(App.resources.get("bloodside"));
            _warningBottom = new Sprite2D(App.resources.get("bloodside"));
            _warningLeft = new Sprite2D(App.resources.get("bloodside"));
            _warningRight = new Sprite2D(App.resources.get("bloodside"));
            gameUI.addChild(_warningLeft);
            gameUI.addChild(_warningRight);
            gameUI.addChild(_warningUp);
            gameUI.addChild(_warningBottom);

            _warningLeft.move(20, 427);
            _warningRight.move(460, 427);
            _warningRight.flipXSelf();

            // The crop takes the middle band of the texture, from 0.2 to 0.8 on the second axis,
            // before rotating it.
            _warningUp.setPart(0, 0.2f, 1, 0.8f);
            _warningUp.rotateSelf(-90);
            _warningUp.move(240, 834);
            _warningBottom.setPart(0, 0.2f, 1, 0.8f);
            _warningBottom.rotateSelf(90);
            _warningBottom.move(240, 20);

            hideWarning();
        }

        public void showWarning() {
            _warningLeft.setVisible(true);
            _warningRight.setVisible(true);
            _warningUp.setVisible(true);
            _warningBottom.setVisible(true);
        }

        public void hideWarning() {
            _warningLeft.setVisible(false);
            _warningRight.setVisible(false);
            _warningUp.setVisible(false);
            _warningBottom.setVisible(false);
        }

        /**
         * Checking one edge is enough because showWarning and hideWarning always switch all four
         * together.
         */
        public boolean isWarningVisible() {
            return _warningBottom.isVisible();
        }

        private Sprite2D _achiBg;
        private Sprite2D _taskFinished;

        /**
         * Three centred banners share the screen centre and start hidden: achievement complete,
         * task finished and new record.
         */
        private void initAchievementUI() {
            _achiBg = new Sprite2D(App.resources.get("game_achivcomplete"));
            // The untextured child is the first child of the background, so
            // showAchievementComplete finds it with childByIndex(0) and gives it the title
            // texture.
            Sprite2D title = new Sprite2D();
            _achiBg.addChild(title);
            title.move(0, -20);
            gameUI.addChild(_achiBg);
            _achiBg.moveTo(240, 427);
            _achiBg.setVisible(false);

            _taskFinished = new Sprite2D(App.resources.get("game_taskfinished"));
            gameUI.addChild(_taskFinished);
            _taskFinished.moveTo(240, 427);
            _taskFinished.setVisible(false);
            
            _newRecord = new Sprite2D(App.resources.get("game_newrecord"));
            gameUI.addChild(_newRecord);
            _newRecord.moveTo(240, 427);
            _newRecord.setVisible(false);
        }
        
      
        public void showNewRecord(){
        	// A record of 0 means there is no earlier record, so the banner is never shown
        	// on a first run. It appears at most once per run until reset.
        	if(!_newRecordShowed && App.global.record != 0 && App.global.score > App.global.record){
        		_newRecord.setVisible(true);
        		Animation.getInstance().executeColor(_newRecord, new int[] { 100 }, 
        				new float[][] { { 1, 1, 1, 0 }, { 1, 1, 1, 1 } });
        		_newRecord.whenAnimationEnd(new AnimationEndListener() {

        			@Override
        			public void onAnimationEnd() {
        				_newRecord.setVisible(false);

        			}
        		});
        		
        		// The flag is set as the fade starts, so a later score in the same run does not
        		// replay the banner.
        		_newRecordShowed = true;
        	}
        }

        /**
         * Fades the banner in over 100 animation steps and hides it when the fade ends.
         */
        public void showTaskFinished() {
            if (!_hasTaskFinishedBeShowed) {
                _taskFinished.setVisible(true);
                Animation.getInstance().executeColor(_taskFinished, new int[]{100}, new float[][]{{1, 1, 1, 0}, {1, 1, 1, 1}});
                _taskFinished.whenAnimationEnd(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd() {
                        _taskFinished.setVisible(false);

                    }
                });
                _hasTaskFinishedBeShowed = true;
            }
        }

        public void showAchievementComplete(String title) {
            
            // The title texture is swapped even if a fade is running; a new fade starts only when
            // none is active, so overlapping achievements share one fade.
            _achiBg.setVisible(true);
            ((Sprite2D) _achiBg.childByIndex(0)).setTextureRegion(App.resources.get(title));
            if (_achiBg.getAnimation() == null) {

                Animation.getInstance().executeColor(_achiBg, new int[]{100}, new float[][]{{1, 1, 1, 0}, {1, 1, 1, 1}});
                _achiBg.whenAnimationEnd(new AnimationEndListener() {

                    @Override
                    public void onAnimationEnd() {
                         _achiBg.setVisible(false);
                    }
                });
            }
        }
        
      

        private Sprite2D _speedProgressBg;
        private Sprite2D _speedProgress;
        private TextSprite _speedRate;

        /**
         * Fill level of the multiplier bar from 0 to 1; App.global.scoreRate holds the multiplier
         * it belongs to.
         */
        private float _progressPercent;

        /**
         * _progressPercent fills the bar from 0 to 1. Overflow moves the multiplier up one step and
         * underflow moves it down, clamped to the range x1 to x5. At x5 it stops gaining, because
         * of the guard at the top, and stays pinned at 1.
         */
        public void addSpeedProgress(float delta) {
            // Since the multiplier is clamped to 5 below, this test passes for every value the
            // code produces, so delta is always added.
            if (App.global.scoreRate <= 5) {
                _progressPercent += delta;
            }

            boolean showImmidiately = false;
            // Overflow example: at x2 with 0.9 and delta 0.2 the level becomes 1.1, so it resets
            // to 0 and the multiplier becomes x3. At x5 it goes to 6, is clamped back to 5 and the
            // level is pinned at 1, still refreshing the label.
            if (_progressPercent > 1) {
                _progressPercent = 0;
                App.global.scoreRate += 1;
                if (App.global.scoreRate > 5) {
                    App.global.scoreRate = 5;
                    _progressPercent = 1;
                }
                showImmidiately = true;

            } else if (_progressPercent < 0) {

                // Underflow example: at x3 with 0.1 and delta -0.3 the level is -0.2, so the bar
                // refills to 1 and the multiplier drops to x2.
                _progressPercent = 1;
                App.global.scoreRate -= 1;
                showImmidiately = true;
                // At x1 an underflow clamps to 1 with an empty bar and no label animation, since
                // the multiplier did not change.
                if (App.global.scoreRate < 1) {
                    App.global.scoreRate = 1;
                    _progressPercent = 0;
                    showImmidiately = false;
                }
            }

            // The scale pulse 1 to 1.5 to 1 runs only when no animation is active on the label, so
            // quick changes do not restack it.
            if (showImmidiately) {
                _speedRate.setText("x" + (int) App.global.scoreRate);
                if (_speedRate.getAnimation() == null) {
                    Animation.getInstance().executeScaleByDuration(_speedRate, new int[]{200, 200}, new float[]{1, 1.5f, 1});
                }
                // From x2 up the back bar takes the colour the front bar had one level lower, so
                // the earned level stays visible behind the new one.
                switch (App.global.scoreRate) {
                    case 1:
                        _speedProgressBg.setVisible(false);
                        _speedProgress.setRGBA(0xed / 255f, 0xda / 255f, 0x01 / 255f, 1f);
                        break;
                    case 2:
                        _speedProgressBg.setVisible(true);
                        _speedProgressBg.setRGBA(0xed / 255f, 0xda / 255f, 0x01 / 255f, 1f);
                        _speedProgress.setRGBA(0x2d / 255f, 0xe3 / 255f, 0x7c / 255f, 1f);
                        break;
                    case 3:
                        _speedProgressBg.setRGBA(0x2d / 255f, 0xe3 / 255f, 0x7c / 255f, 1f);
                        _speedProgress.setRGBA(0x00 / 255f, 0xc2 / 255f, 0xf8 / 255f, 1f);
                        break;
                    case 4:
                        _speedProgressBg.setRGBA(0x00 / 255f, 0xc2 / 255f, 0xf8 / 255f, 1f);
                        _speedProgress.setRGBA(0xba / 255f, 0x00 / 255f, 0xf8 / 255f, 1f);
                        break;
                    case 5:
                        _speedProgressBg.setRGBA(0xba / 255f, 0x00 / 255f, 0xf8 / 255f, 1f);
                        _speedProgress.setRGBA(0xdf / 255f, 0x0e / 255f, 0x33 / 255f, 1f);
                        break;
                }
            }
            // Part bounds for a fill level p are (0.4-0.4p, 0, 0.6+0.4p, 1): p 0 gives (0.4, 0,
            // 0.6, 1), p 0.5 gives (0.2, 0, 0.8, 1) and p 1 gives the whole texture (0, 0, 1, 1).
            _speedProgress.setPart(0.4f - _progressPercent * 0.4f, 0, 0.6f + _progressPercent * 0.4f, 1);
        }

        /**
         * Returns the multiplier to x1 with an empty bar and the level-one colour, then redraws
         * the label and bar.
         */
        public void releaseSpeedProgress() {
            App.global.scoreRate = 1;
            _progressPercent = 0;
            _speedProgressBg.setVisible(false);
            _speedProgress.setRGBA(0xed / 255f, 0xda / 255f, 0x01 / 255f, 1f);
            updateSpeedProgress();
        }

        /**
         * Redraws label and bar from the current state without changing it.
         */
        public void updateSpeedProgress() {
            _speedRate.setText("x" + (int) App.global.scoreRate);
            _speedProgress.setPart(0.4f - _progressPercent * 0.4f, 0, 0.6f + _progressPercent * 0.4f, 1);
        }

        private Sprite2D _startCountSprite;
        /**
         * Digit still to show in the start count: showCount sets 3, the update handler lowers it,
         * and 0 means the count is over.
         */
        private short _startCount;

        private void initStartCountSprite() {
            _startCountSprite = new Sprite2D();
            _startCountSprite.setVisible(false);
            gameUI.addChild(_startCountSprite);
            _startCountSprite.moveTo(240, 427);

            // Runs each frame to animate the 3,2,1 count and start the race when it ends.
            _startCountSprite.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    // When the count reaches 0 the sprite is hidden and the start listener runs,
                    // which for GameScene calls gameIn.start().
                    if (_startCount == 0) {
                        // over
                        _startCountSprite.setVisible(false);
                        _gameStartRunnable.run();
                    } else {
                        switch (_startCount) {
                            case 1:
                                _startCountSprite.setTextureRegion(App.resources.get("num1"));
                                break;
                            case 2:
                                _startCountSprite.setTextureRegion(App.resources.get("num2"));
                                break;
                            case 3:
                                _startCountSprite.setTextureRegion(App.resources.get("num3"));
                                break;
                        }
                        // Each digit grows from scale 0.1 at 2 per second; a frame at exactly 2
                        // shrinks it to 0.1 and moves to the next digit.
                        float scale = _startCountSprite.getScaleX();
                        if (scale == 2) {
                            _startCountSprite.setScaleSelf(0.1f);
                            _startCount--;
                        } else {
                            // Snapping above 1.9 makes the next frame hit scale 2 exactly, which
                            // the test above needs: from 0.1 that takes about 0.9 s, so 3,2,1
                            // lasts about 2.7 s.
                            if (scale > 1.9) {
                                scale = 2f;
                            } else {
                                scale = scale + Clock.frameDurationSecond() * 2;
                            }
                            _startCountSprite.setScaleSelf(scale);
                        }
                    }

                }
            });
        }

        /**
         * Starts at digit 3 with a small scale and plays the count sound once for the whole count.
         */
        public void showCount() {
            _startCountSprite.setVisible(true);
            _startCount = 3;
            _startCountSprite.setScaleSelf(0.1f);
            App.resources.soundCount.play();
        }

        /**
         * Current tutorial sheet: 1 shows the first image, 2 shows the four hints, 3 hides them
         * and ends the tutorial.
         */
        private short _tutorialStep;
        private Sprite2D _tutorial1, _tutorialBrake, _tutorialLife, _tutorialSpeed, _tutorialBoost;
        private Runnable _tutorialEndListener;

        public void registeTutorialEndListener(Runnable lis) {
            _tutorialEndListener = lis;
        }

        /**
         * Tutorial sprites exist only for first-time players; showTutorial checks the same flag
         * before touching them.
         */
        private void initTutorial() {
            if (App.global.isFirstUser) {
                _tutorialStep = 1;
                _tutorial1 = new Sprite2D(App.resources.get("help1"));
                gameUI.addChild(_tutorial1);
                _tutorial1.moveTo(240, 427);
                _tutorial1.setVisible(false);

                _tutorialBrake = new Sprite2D(App.resources.get("help_brake"));
                gameUI.addChild(_tutorialBrake);
                _tutorialBrake.moveTo(240, 327);
                _tutorialBrake.setVisible(false);

                _tutorialLife = new Sprite2D(App.resources.get("help_life"));
                gameUI.addChild(_tutorialLife);
                _tutorialLife.moveTo(200, 750);
                _tutorialLife.setVisible(false);

                _tutorialSpeed = new Sprite2D(App.resources.get("help_speed"));
                gameUI.addChild(_tutorialSpeed);
                _tutorialSpeed.moveTo(130, 80);
                _tutorialSpeed.setVisible(false);

                _tutorialBoost = new Sprite2D(App.resources.get("help_boost"));
                gameUI.addChild(_tutorialBoost);
                _tutorialBoost.moveTo(400, 780);
                _tutorialBoost.setVisible(false);
            }
        }

        /**
         * Each call moves one step; after step 3 isFirstUser is false, so later calls and taps do
         * nothing.
         */
        protected void showTutorial() {
            if (App.global.isFirstUser) {
                switch (_tutorialStep) {
                    case 1:
                        _tutorial1.setVisible(true);
                        _tutorialStep++;
                        break;
                    case 2:
                        _tutorial1.setVisible(false);
                        _tutorialStep++;
                        _tutorialBrake.setVisible(true);
                        _tutorialLife.setVisible(true);
                        _tutorialSpeed.setVisible(true);
                        _tutorialBoost.setVisible(true);
                        break;
                    case 3:
                        _tutorialBrake.setVisible(false);
                        _tutorialLife.setVisible(false);
                        _tutorialSpeed.setVisible(false);
                        _tutorialBoost.setVisible(false);
                        // The end listener must be registered before this step, as
                        // GameScene.showTutorial does; it releases the help textures and opens the
                        // task panel.
                        _tutorialEndListener.run();
                        App.global.isFirstUser = false;
                        break;
                }
            }
        }

        /**
         * Hides the count sprite so any count left from before does not show behind the task
         * panel.
         */
        protected void showTask(Runnable lis) {

            App.taskManager.showTask(gameUI, lis);
            _startCountSprite.setVisible(false);
        }

        private Sprite2D[] life;
        private Sprite2D _lifeTimePanel;

        /**
         * Five life slots on the life panel, 22 apart: x offsets -50, -28, -6, 16 and 38.
         */
        private void initLife() {
            life = new Sprite2D[5];
            for (int i = 0; i < life.length; i++) {
                life[i] = new Sprite2D(App.resources.get("game_life_grey"));
                _lifeTimePanel.addChild(life[i]);
                life[i].move(i * 22 - 50, 12);
                life[i].setVisible(false);
            }
        }

        /**
         * Shows slots up to the car's maximum life and colours those below its current life red
         * and the rest grey; with a maximum of 3 and 2 left, slots 0 and 1 are red, 2 is grey and
         * 3 and 4 are hidden. Maxima above 5 show only 5 slots.
         */
        public void updateLifeUI() {
            Car car = App.director.gameScene.gameIn.getCar();
            for (int i = 0; i < life.length; i++) {
                if (i < car.params.life) {
                    life[i].setVisible(true);
                    if (i < car.getLife()) {
                        life[i].setTextureRegion(App.resources.get("game_life_red"));
                    } else {
                        life[i].setTextureRegion(App.resources.get("game_life_grey"));
                    }
                } else {
                    life[i].setVisible(false);
                }
            }
        }

        private Sprite2D _scoreDistancePanel;
        private final Sprite2D _pointer;
        private TextSprite _time;
        private TextSprite _score;
        private TextSprite _distance;
        private TextSprite _speed;

        private void initTextSprite() {
            _score = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4",
                    "num5", "num6", "num7", "num8", "num9"), "0123456789");
            _scoreDistancePanel.addChild(_score);
            // The padded text is only the first look; the update handler replaces it with the
            // unpadded integer score each frame.
            _score.setText("0000");
            _score.move(-60, 8);
            _score.setScaleSelf(0.8f);
            _score.setRGBA(0xf9 / 255f, 0x93 / 255f, 0x05 / 255f, 1);
            _score.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    int score = (int) App.global.score;

                    _score.setText(String.valueOf(score));
                }
            });

            _distance = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3",
                    "num4", "num5", "num6", "num7", "num8", "num9"), "0123456789");
            _scoreDistancePanel.addChild(_distance);
            _distance.setText("0000");
            _distance.move(-60, -40);
            _distance.setScaleSelf(0.8f);
            _distance.setRGBA(0xf9 / 255f, 0x93 / 255f, 0x05 / 255f, 1);
            _distance.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    int distance = (int) App.global.distance;
                
                    // in trial mode, end the trial once the distance passes 4000
                    if (distance > 4000 && App.global.m_hasEnterTryPlayMode && m_hasTryPlayEndingDialogBeShow)
            		{
                    	// The flag is cleared before updateEndGameUI so the panel is built only
                    	// once, although the distance stays above 4000 on later frames.
                    	m_hasTryPlayEndingDialogBeShow = false;
            			updateEndGameUI(); 	// show Shop to buy
            		}
                    _distance.setText(String.valueOf(distance));
                }
            });

            _time = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4",
                    "num5", "num6", "num7", "num8", "num9", "maohao"), "0123456789'");
            // The glyph string maps the apostrophe to the last texture in the array.
            _lifeTimePanel.addChild(_time);
            _time.setText("00''00'");
            _time.move(-60, -35);
            _time.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    long t = App.global.time;

                    // App.global.time is in milliseconds: 75430 ms gives 430 ms, 75 s, then 1
                    // minute and 15 s, shown as 1'15'43 with hundredths. Fields are not
                    // zero-padded, so 5070 ms shows 0'5'7.
                    int ms = (int) (t % 1000);
                    t = t / 1000;
                    int s = (int) (t);
                    int m = s / 60;
                    s = s % 60;

                    _time.setText(m + "'" + s + "'" + ms / 10);
                }
            });

            _time.setScaleSelf(0.67f);
        }

        /**
         * Right-handed players get the brake at the right and the police button at the left;
         * left-handed layout swaps them.
         */
        public void show() {
            gameScene2D.setVisiable(true);
            if (App.global.isRightHand) {
                _brakeBtn.moveTo(400, 350);
                _policeBtn.moveTo(70, 350);
            } else {
                _brakeBtn.moveTo(80, 350);
                _policeBtn.moveTo(400, 350);
            }
        }
    }

    /**
     * Owns the 3D world: road, traffic and pickups, the player's car, the camera, physics
     * stepping, collision handling and the per-frame score, distance and time totals.
     */
    public static class GameIn {

        /**
         * While true the world and physics updates return at once; reset and ready set it and
         * start clears it, and the HUD touch listener reads it to ignore input.
         */
        protected boolean _inReady = false;
        public static final String TAG_GAME_SCENE_3D = "gameScene3D";
        public final Scene3D gameScene3D;
        public final RoadManager roadManager;
        public final RoadCarManager roadCarManager;
        private final AttrManager _attrManager;

        public GameIn() {
            gameScene3D = SceneManager.getInstance().createScene3D(TAG_GAME_SCENE_3D);
            gameScene3D.setVisiable(false);
            gameScene3D.setPerspective(76.372f, 0.5f, 500);
            gameScene3D.getCamera().setPosition(0, -33.416f, 50.428f);
            gameScene3D.getCamera().setUpAngle(-58);

            roadManager = new RoadManager(gameScene3D);

            roadCarManager = new RoadCarManager();

            _attrManager = new AttrManager();

            // Ground and two walls at -20 and 20 are added once to the shared physics world and
            // are never removed by reset.
            Ground ground = new Ground();
            ground.addToPhyWorld(App.phyWorld.dynamicsWorld);
            Wall leftWall = new Wall(-20);
            leftWall.addToPhyWorld(App.phyWorld.dynamicsWorld);
            Wall rightWall = new Wall(20);
            rightWall.addToPhyWorld(App.phyWorld.dynamicsWorld);

            // Per-frame world update: advance road, traffic and pickups, drive the camera when it
            // is not following the car, add score and time, then check tasks and achievements.
            gameScene3D.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    if (_inReady) {
                        return;
                    }
                    roadManager.update();

                    roadCarManager.update();

                    _attrManager.update();

                    // The camera is driven here only after it has stopped following, which the
                    // collision handler does when the car is hurt.
                    if (!gameScene3D.getCamera().isOnFollow() && !App.global.isGameOver) {

                        Camera ca = gameScene3D.getCamera();
                        // Speed ramps from 0 at 100 per second to a cap of 60, so after a hit it
                        // takes 0.6 s to reach full speed.
                        _cameraV = _cameraV + 100 * Clock.frameDurationSecond();
                        if (_cameraV > 60) {
                            _cameraV = 60f;
                        }

                        // In mode 1 the camera keeps its x; otherwise it drifts toward 0, at rate
                        // 1 beyond ±1 and at -x inside, so x 0.5 gives rate -0.5.
                        float vx = 0;
                        if (App.global.mode == 1) {
                            vx = 0;
                        } else {
                            if (ca.getPosition().x < -1) {
                                vx = 1;
                            } else if (ca.getPosition().x > 1) {
                                vx = -1;
                            } else {
                                vx = -ca.getPosition().x;
                            }
                        }

                        // frameDuration is in milliseconds here, so at 16 ms a rate of 1 moves x
                        // by 1.6, while y uses seconds times the camera speed.
                        ca.move(Clock.frameDuration() * vx / 10, _cameraV * Clock.frameDurationSecond(), 0);

                        // A car more than 50 behind the camera on y is sent to recover once;
                        // isOnRecover stops a second call on later frames.
                        if (_car.translateY() - gameScene3D.getCamera().getPosition().y < -50 && !_car.isOnRecover()) {
                            _car.recover();

                        }

                    }
                    
                    // Progress is the camera's y change since last frame, so a camera that stops
                    // adds nothing. Example: y from 100 to 103.5 at x3 adds 3.5 to distance and
                    // 10.5 to score.
                    if (!App.global.isGameOver) {
                        float dy = gameScene3D.getCamera().getPosition().y - _lastCameraY;
                        App.global.distance += dy;
                        App.global.score += App.global.scoreRate * dy;

                        // The lifetime distance total is weighted by the multiplier too, unlike
                        // the run distance.
                        App.global.wholeDistance += App.global.scoreRate * dy;
                        App.global.time += Clock.frameDuration();
                        // Dividing milliseconds by 60000 keeps the lifetime time in minutes.
                        App.global.wholeTime += Clock.frameDuration() / 60000f;

                        if (_car.isAcclerate()) {
                            App.global.accDis += dy;
                            App.global.accTime += Clock.frameDuration();
                        }

                        // Updated only while the game runs, so after game over no y change is
                        // counted; referCar and reset set it again so the camera's jump to its
                        // start is not scored.
                        _lastCameraY = gameScene3D.getCamera().getPosition().y;
                    }

                    // Runs every unfrozen frame, game over or not, so achievements and banners
                    // still update after the end.
                    checkAchievement();

                }
            });

            // Physics steps from a separate node's handler, also skipped while frozen, so nothing
            // moves during the task panel or count.
            gameScene3D.createNode().registeUpdate(new IUpdateHandler() {
                @Override
                public void onUpdate() {
                    if (_inReady) {
                        return;
                    }
                    App.phyWorld.step();

                }

            });

            // Handles every contact reported by the physics world, using each body's user pointer
            // to tell what collided.
            App.phyWorld.dynamicsWorld.setCollisionCallBack(new DynamicWorld.CollisionCallBack() {

                @Override
                public void collisionDetected(final RigidBody body1, final RigidBody body2) {
                    Object ptr1 = body1.getUserPointer();
                    Object ptr2 = body2.getUserPointer();
                    // Bodies with no user pointer are ignored, and so is any pair that touches the
                    // ground, which the car is on all the time.
                    if (ptr1 == null || ptr2 == null) {
                        return;
                    }

                    if ((ptr1 instanceof Ground) || (ptr2 instanceof Ground)) {
                        // do nothing
                    } else {
                        // A visible coin touching the car is destroyed and pays out once; the
                        // visibility test keeps a coin from paying twice if contacts repeat before
                        // it vanishes. Coins touching anything else are ignored.
                        if ((ptr1 instanceof Coin)) {
                            Coin c = (Coin) ptr1;
                            if ((ptr2 instanceof Car) && c.isVisible()) {
                                _attrManager.destroyCoin(c);
                                App.director.gameScene.gameUI.showPlusCoins();
                            }
                        } else if ((ptr2 instanceof Coin)) {
                            Coin c = (Coin) ptr2;
                            if ((ptr1 instanceof Car) && c.isVisible()) {
                                _attrManager.destroyCoin(c);
                                App.director.gameScene.gameUI.showPlusCoins();
                            }

                        } else {
                            // For every other pair each side is handled: a car that is not hurt or
                            // recovering loses a life, the HUD lives redraw, and the camera stops
                            // following and restarts from speed 0; a road car starts its own
                            // physics. Car against road car does both.
                            if ((ptr1 instanceof Car)) {
                                Car c = (Car) ptr1;
                                if (!c.isInHurt() && !c.isOnRecover()) {
                                    c.hurt();
                                    App.director.gameScene.gameUI.updateLifeUI();
                                    gameScene3D.getCamera().quitFollow();
                                    _cameraV = 0;
                                }
                            } else if ((ptr1 instanceof RoadCar)) {
                                ((RoadCar) ptr1).startPhys();
                            }
                            if ((ptr2 instanceof Car)) {
                                Car c = (Car) ptr2;
                                if (!c.isInHurt() && !c.isOnRecover()) {
                                    c.hurt();
                                    App.director.gameScene.gameUI.updateLifeUI();
                                    gameScene3D.getCamera().quitFollow();
                                    _cameraV = 0;
                                }
                            } else if ((ptr2 instanceof RoadCar)) {
                                ((RoadCar) ptr2).startPhys();
                            }
                        }
                    }

                }
            });
        }

        /**
         * Camera y at the end of the last scored frame; the next frame's gain is measured from it.
         */
        private float _lastCameraY;
        /**
         * Camera speed while not following; the collision handler zeroes it on a hit so the camera
         * starts slowly.
         */
        private float _cameraV;

        /**
         * Compares the current task's description id, ignoring case, with the task titles and
         * passes the matching measure to check; once the task is finished it is not checked again
         * this run.
         */
        private void checkAchievement() {
            if (!App.global.isFinishedTask) {

                String[] taskTitles = App.global.taskTitles;
                Task t = App.taskManager.getTask();
                String desId = t.getDesId();
                // Title 0 is checked with run distance, 1 with distance driven while accelerating,
                // 3 with acceleration time in milliseconds, 4 with coins and 5 with cars passed.
                if (desId.equalsIgnoreCase(taskTitles[0])) {
                    App.global.isFinishedTask = t.check((int) App.global.distance);
                } else if (desId.equalsIgnoreCase(taskTitles[1])) {
                    App.global.isFinishedTask = t.check((int) App.global.accDis);
                } else if (desId.equalsIgnoreCase(taskTitles[2])) {
                    // Title 2 counts distance only during the first 60000 ms; after a minute the
                    // result stays as it was.
                    if (App.global.time < 60000) {
                        App.global.isFinishedTask = t.check((int) App.global.distance);
                    }
                } else if (desId.equalsIgnoreCase(taskTitles[3])) {
                    App.global.isFinishedTask = t.check((int) App.global.accTime);
                } else if (desId.equalsIgnoreCase(taskTitles[4])) {
                    App.global.isFinishedTask = t.check(App.global.coins);
                } else if (desId.equalsIgnoreCase(taskTitles[5])) {
                    App.global.isFinishedTask = t.check(App.global.passCarCount);
                } else if (desId.equalsIgnoreCase(taskTitles[6])) {
                    // Title 6 counts distance only while the car has never been hurt this run.
                    if (!App.global.everHurt) {
                        App.global.isFinishedTask = t.check((int) App.global.distance);
                    }
                }

            }

            // Called every frame once finished; showTaskFinished shows the banner only once per
            // run.
            if (App.global.isFinishedTask) {
                App.director.gameScene.gameUI.showTaskFinished();
            }
            String[] titles = App.global.achievementTitles;
            // Titles 0 to 5 use weighted lifetime distance, 6 and 7 lifetime minutes, 8 cars
            // passed and 9 coins collected, so achievementTitles needs at least ten entries.
            for (int i = 0; i < 6; i++) {
                App.achievementManager.check(titles[i], (int) App.global.wholeDistance);
            }
            for (int i = 6; i < 8; i++) {
                App.achievementManager.check(titles[i], (int) App.global.wholeTime);
            }
            App.achievementManager.check(titles[8], App.global.wholePassCarCount);
            App.achievementManager.check(titles[9], App.global.wholeCoinsCollect);
            
            App.director.gameScene.gameUI.showNewRecord();
        }

        /**
         * Mode 2 turns on linear fog from distance 30 to 150; mode 1 turns it off, and other modes
         * leave the fog setting unchanged.
         */
        public void show() {
            gameScene3D.setVisiable(true);
            switch (App.global.mode) {
                case 1:
                    gameScene3D.disableFog();
                    break;
                case 2:
                    gameScene3D.enableFog(GL10.GL_LINEAR, 0.35f, GL10.GL_DONT_CARE, 30, 150, new float[]{0, 0, 0, 0});
                    break;
            }
        }

        private Car _car;

        /**
         * Replaces any previous car, places the new one at (0, -15, 0), points the camera at it
         * for the current mode and records the camera y so scoring starts from zero.
         */
        public void referCar(Car car) {
            if (_car != null) {
                _car.removeSelf();
            }
            _car = car;
            _car.resume();
            car.addToWorld(gameScene3D);
            car.moveTo(0, -15, 0);
            initCameraParams();
            // Read after initCameraParams so the baseline is the camera's new start position.
            _lastCameraY = gameScene3D.getCamera().getPosition().y;

        }

        /**
         * Also sets the frozen state, so after a reset nothing moves until start() is called after
         * the next countdown.
         */
        public void reset() {
            roadCarManager.reset();
            roadManager.reset();
            _attrManager.reset();
            if (_car != null) {
                _car.reset();
                initCameraParams();
                _lastCameraY = gameScene3D.getCamera().getPosition().y;
            }
            _inReady = true;

        }

        /**
         * Mode 1 uses a high camera tilted by -58 that follows the car's y only; mode 2 a lower
         * one tilted by -28 that follows it fully. Other modes leave the camera unchanged.
         */
        private void initCameraParams() {
            switch (App.global.mode) {
                case 1:
                    gameScene3D.getCamera().setPosition(0, -33.416f, 50.428f);
                    gameScene3D.getCamera().setUpAngle(-58);
                    gameScene3D.getCamera().followY(_car);
                    break;
                case 2:
                    gameScene3D.getCamera().setPosition(0, -30, 10.428f);
                    gameScene3D.getCamera().setUpAngle(-28);
                    gameScene3D.getCamera().follow(_car);

                    break;
            }
        }

        /**
         * Needs a car from referCar first, since it calls the car's ready.
         */
        public void ready() {
            _inReady = true;
            _car.ready();
        }

        /**
         * Unfreezes the world updates and physics and starts the car; the countdown's start
         * listener calls it.
         */
        public void start() {
            _inReady = false;
            _car.start();
        }

        /**
         * Null until referCar has run; the HUD handlers call into the result every frame without a
         * null check.
         */
        public Car getCar() {
            return _car;
        }
    }

}
