/*
 * Runs the car-selection shop. It uses a 2D scene of UI sprites and a 3D scene that shows the
 * selected car model; both start hidden, show(from) reveals them and hide() hides them. Picking a
 * car with the list, the arrows or a tap on an item goes through selectItem. That call swaps the
 * 3D model, wheels, shadow, name and stat bars, then shows a play-and-tools layout for unlocked
 * cars or a buy-and-price layout for locked ones. Payments go through SmsPayFactory listeners; a
 * successful one adds coins or unlocks cars in App.global.unlockData, checks achievements, and
 * unlocks car 7 on its own once seven cars are unlocked. Overlays for low coins, exchange, gift
 * bag and trial play are attached to shopNode and animated in and out, and the _from string saved
 * by show decides where back navigation returns.
 */
package com.calvera.racing.app.ui;

import android.util.Log;
import android.view.Gravity;

import welteVan.billingDemo.SmsPayFactory;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;
import com.calvera.racing.app.ListNode;
import com.calvera.racing.utils.Utils;

/**
 * All state lives in this instance, but every handler reads and writes the shared App singletons
 * (App.global, App.owner, App.resources, App.director), so changes here are seen by the rest of
 * the game.
 */
public class ShopScene {

	/**
	 * Tags passed to SceneManager when the two scenes are created in the field initializers below.
	 */
	public static final String TAG2D = "shop2d";
	public static final String TAG3D = "shop3d";
	public final GameNode2D shopNode;
	private Sprite2D _attribute;
	private Sprite2D _exchangeBtn;

	/**
	 * Name of the screen the shop was opened from, saved by show(). The back button and the
	 * key-back handler compare it case-insensitively with "end" and "menu" and call it with no
	 * null check, so show() must run before either can fire.
	 */
	private String _from;

	private Sprite2D _taskText, _taskCircleGrey, _taskCircleOrange;
	private Sprite2D _taskCirArrow;
	private Sprite2D _noEnoughCoins;
	private Fbutton _addMore;

	/**
	 * Index 0..7 of the highlighted car. selectItem writes it; the play, buy and exchange-close
	 * paths read it.
	 */
	private int _selectIndex = 0;
	private Sprite3D _showCar;
	private Sprite3D _frontLeftWheel, _frontRightWheel, _nearWheel;
	private Sprite3D _showCarShadow;
	private TextSprite _taskPercent;

	private Fbutton _playBtn;
	private Fbutton _buyBtn;
	private Sprite2D _unlockBy;

	private Fbutton m_giftBagBtn;
	private Fbutton m_tryPlay;

	private Sprite2D _blackBg, _carName;
	private Sprite2D _exchangePanel;
	private TextSprite _restToolNum;

	private CarListItem[] _itemList;
	private ListNode _listNode;
	private Sprite2D _selectBorder;

	private Sprite2D _toolBg;
	private Sprite2D _toolsDes;

	private Sprite2D m_car8LockDescription;
	private Sprite2D m_carPriceDescription;
	private TextSprite _coinsNum;

	/**
	 * Built at construction rather than in initGiftBagDialog so that showGiftBagDialog can ask for
	 * its animation before any children exist.
	 */
	private Sprite2D m_giftBagBG = new Sprite2D(
			App.resources.get("ui_package_bg"));
	private Sprite2D m_isOrPlay;
	private Sprite2D m_car;

	/**
	 * Number of cars, used for array sizes and loops, and as the denominator of the first three
	 * stat bars in updateAttribute.
	 */
	private static final int CAR_NUM = 8;
	/**
	 * One row of five stat levels per car, indexed like _itemList. updateAttribute divides the
	 * first three by CAR_NUM and the last two by 5. For example, row 3 {4,4,4,3,3} gives bar
	 * fractions 0.5, 0.5, 0.5, 0.6, 0.6.
	 */
	private int[][] params = { { 1, 1, 1, 2, 1 }, { 2, 2, 2, 2, 2 },
			{ 3, 3, 3, 3, 2 }, { 4, 4, 4, 3, 3 }, { 5, 5, 5, 4, 3 },
			{ 6, 6, 6, 4, 4 }, { 7, 7, 7, 5, 4 }, { 8, 8, 8, 5, 5 } };

	/**
	 * Both scenes are created in field initializers, so they exist before the constructor body
	 * hides them and builds nodes on them.
	 */
	public final Scene2D shopScene2D = SceneManager.getInstance().createScene2D(
			TAG2D);
	public final Scene3D shopScene3D = SceneManager.getInstance().createScene3D(
			TAG3D);

	public ShopScene() {
		shopScene2D.setVisiable(false);
		shopScene3D.setVisiable(false);

		// The 3D camera, tilt and perspective are set once here; show() and hide() only toggle
		// visibility.
		shopScene3D.getCamera().setPosition(0,-9.336f,2.708f);
		shopScene3D.getCamera().setUpAngle(-25);
		shopScene3D.setPerspective(72.777f, 1.0f, 20.0f);


		shopNode = shopScene2D.createNode();
		shopNode.createSprite(App.resources.get("shop_background"));

		// init builds the whole 2D UI first. Its click handlers touch _showCar only when they
		// fire, so creating _showCar after this call is fine.
		init();

		// _showCar has to exist before initShadow and initWheel, because both attach children to
		// it. It starts on model 0, and selectItem swaps the model later.
		_showCar = new Sprite3D(App.resources.car[0]);

		initShadow();
		initWheel();



		_showCar.setScaleSelf(0.7f);
		shopScene3D.addChild(_showCar);

		_showCar.moveTo(0, 6.5f, -2.0f);
		// Turns the car by 0.5 on every update around the z axis through its own position. The
		// step is per frame, not per second, so the spin speed follows the frame rate, unlike the
		// task arrow.
		_showCar.registeUpdate(new IUpdateHandler() {
			@Override
			public void onUpdate() {
				_showCar.rotate(0.5f, _showCar.translateX(),
						_showCar.translateY(), _showCar.translateZ(), 0, 0, 1);
			}
		});

		// Does the same as the back button except for the click sound. Returning true consumes the
		// key. A _from value other than "end" or "menu" only hides the shop.
		shopNode.registeKeybackListener(new FkeybackListener() {
			@Override
			public boolean onKeyBack() {
				App.director.hideShop();
				if (_from.equalsIgnoreCase("end")) {
					App.director.gameScene.show();
					App.director.endScene.show();
				} else if (_from.equalsIgnoreCase("menu")) {
					App.director.showMenu();
				}
				return true;
			}
		});

	}

	/**
	 * Builds the task-progress widget. updateTask reads childByIndex(1) as the orange circle and
	 * childByIndex(2) as the percent text, so the addChild order below must stay as it is.
	 */
	private void initTaskData() {

		_taskText = new Sprite2D(App.resources.get("taskpercent"));
		_taskCircleGrey = new Sprite2D(App.resources.get("task_cir"));
		// Both circles use the same texture. The grey one is added first as a full ring, and
		// updateTask crops the orange one drawn over it to the task percentage.
		_taskCircleGrey.setRGBA(0.43529412f, 0.43529412f, 0.43529412f, 1);
		_taskCircleOrange = new Sprite2D(App.resources.get("task_cir"));
		_taskCircleOrange.setRGBA(0.8745098f, 0.4117647f, 0, 1);
		_taskPercent = new TextSprite(App.resources.getArray("num0", "num1",
				"num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
				"0123456789");
		_taskCirArrow = new Sprite2D(App.resources.get("task_cir_arrow"));

		_taskText.addChild(_taskCircleGrey);
		_taskText.addChild(_taskCircleOrange);
		_taskText.addChild(_taskPercent);
		_taskText.addChild(_taskCirArrow);

		_taskPercent.move(-5, -18);
		_taskPercent.setAlign(3);

		shopNode.addChild(_taskText);
		_taskText.move(-130, -165);

		// Turns the arrow at 10 units per second, because the step is scaled by the frame duration
		// in seconds.
		_taskText.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				_taskCirArrow
						.rotateSelf(10.0f * Clock.frameDurationSecond());
			}
		});
	}

	// 添加金币界面
	private void toggleAddMoreButton() {
		// Closes the low-coins popup, slides the car list out and slides the exchange panel in.
		// show() also calls it directly when opened with "showCoupon40000Coin".
		_noEnoughCoins.removeSelf();
		animBottomBar(false);
		animExchange(true);
		App.resources.soundClick.play();
	}

	/**
	 * Builds the low-coins popup once. showNoEnoughCoins attaches it to shopNode, and either
	 * button detaches it again with removeSelf.
	 */
	private void initNoEnoughCoins() {
		_noEnoughCoins = new Sprite2D(App.resources.get("poor"));
		// The oversized 480x2000 box, setIntercept(true) and the empty click handler together make
		// taps on the overlay do nothing instead of reaching the shop below.
		_noEnoughCoins.setSize(480, 2000);
		_noEnoughCoins.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
			}
		});
		_noEnoughCoins.setIntercept(true);
		_addMore = new Fbutton(App.resources.get("addmore"));
		_noEnoughCoins.addChild(_addMore);
		_addMore.move(122, -65);
		_addMore.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				toggleAddMoreButton();
			}
		});
		Fbutton cancel = new Fbutton(App.resources.get("cancel"));
		_noEnoughCoins.addChild(cancel);
		cancel.move(-122, -65);
		cancel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				_noEnoughCoins.removeSelf();
				App.resources.soundClick.play();
			}
		});
		_addMore.setVisible(true);
	}

	/**
	 * Rebuilds the trial dialog. updateStartGameUI calls this on every play attempt, so m_isOrPlay
	 * is replaced each time and showTryPlay must only run after that call.
	 */
	private void initTryPlay() {
		m_isOrPlay = new Sprite2D(App.resources.get("ui_package_bg"));
		m_isOrPlay.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
			}
		});
		m_isOrPlay.setSize(480, 2000);
		m_isOrPlay.setIntercept(true);

		m_tryPlay = new Fbutton(App.resources.get("ui_package_trial"));
		m_isOrPlay.addChild(m_tryPlay);
		m_tryPlay.move(0, -120);
		m_tryPlay.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				// Trial path: sets the trial flag and calls enterTryScene. That method does not
				// call selectCar, so the car picked by updateStartGameUI (6 or 7) stays selected
				// for the race.
				App.global.m_hasEnterTryPlayMode = true;
				_showCar.setVisible(true);
				m_isOrPlay.removeSelf();
				enterTryScene();
				App.resources.soundClick.play();
			}
		});

		Fbutton m_cancel = new Fbutton(App.resources.get("ui_package_close"));
		m_isOrPlay.addChild(m_cancel);
		m_cancel.move(200, 145);
		m_cancel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Close path: resets the trial timer record, clears the flag, then calls
				// enterGameScene. That call selects _selectIndex, replacing the trial car chosen
				// in updateStartGameUI.
				App.owner.resetTryCarTimeRecord();
				App.global.m_hasEnterTryPlayMode = false;
				m_isOrPlay.removeSelf();
				_showCar.setVisible(true);
				enterGameScene();
				App.resources.soundClick.play();
			}
		});
		m_tryPlay.setVisible(true);
	}

	/**
	 * showGiftBagDialog calls this each time, just before the dialog is added to shopNode.
	 */
	private void initGiftBagDialog() {
		m_giftBagBG.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
			}
		});

		m_giftBagBG.setSize(480, 2000);
		m_giftBagBG.setIntercept(true);

		Sprite2D giftBagDes = new Sprite2D(
				App.resources.get("ui_package_random3"));
		m_giftBagBG.addChild(giftBagDes);
		giftBagDes.move(0, 35);

		Fbutton m_buyGiftBagButton = new Fbutton(
				App.resources.get("ui_package_buy"));
		m_giftBagBG.addChild(m_buyGiftBagButton);
		m_buyGiftBagButton.move(0, -120);
		m_buyGiftBagButton.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				m_giftBagBG.removeSelf();
				_showCar.setVisible(true);
				App.resources.soundClick.play();
				// Pays at point 8. On success, runOnUiThread moves the unlock onto the Android UI
				// thread, where unlockGfitBagCars changes sprites. Failure, cancel and info do
				// nothing; the dialog is already gone at that point.
				SmsPayFactory.getInstance().pay(RacingCarActivity.INSTANCE, 8,
						new SmsPayFactory.SmsPurchaseListener() {

							@Override
							public void onPurchaseSucceed() {
								RacingCarActivity.INSTANCE
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												unlockGfitBagCars();
											}
										});
							}

							@Override
							public void onPurchaseInfo(String msg) {
							}

							@Override
							public void onPurchaseFailed(String msg) {
							}

							@Override
							public void onPurchaseCanceld() {
							}
						}, true);
			}
		});

		Fbutton m_cancel = new Fbutton(App.resources.get("ui_package_close"));
		m_giftBagBG.addChild(m_cancel);
		m_cancel.move(200, 145);
		m_cancel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				m_giftBagBG.removeSelf();
				_showCar.setVisible(true);
			}
		});
	}

	// 解锁礼包赠送的车
	public void unlockGfitBagCars() {
		// Gives up to three random locked cars from indexes 1..6. The count covers only 1..6, and
		// the loop ends when all six are unlocked or three new ones are done. For example, with
		// two of them unlocked it adds three (ending at five); with five unlocked it adds one.
		int totalCarNum = CAR_NUM;
		int unlockCarNum = 0;
		for (int i = 1; i < totalCarNum - 1; i++) {
			if (App.global.unlockData[i])
				unlockCarNum++;
		}
		int count = 0;
		while (unlockCarNum < totalCarNum - 2) {
			// Math.random() is in [0,1), so multiplying by 6, truncating and adding 1 gives 1..6.
			// Cars 0 and 7 are never picked here.
			int randomIndex = (int) (Math.random() * (totalCarNum - 2)) + 1;// 随机数从
																			// 1
																			// 到
																			// 6；

			if (!App.global.unlockData[randomIndex]) {
				// unlockGiftCar also moves the selection to this car and may unlock car 7 once
				// seven cars in total are unlocked.
				unlockGiftCar(randomIndex);
				count++;
				unlockCarNum++;

				if (count == 3)
					break;
			}
		}
	}

	/**
	 * Saves the highlighted car in App.owner before hiding the shop and starting the race. mode is
	 * set to 1 before startGame.
	 */
	private void enterGameScene() {
		selectCar(_selectIndex);
		App.director.hideShop();
		App.resources.soundClick.play();

		App.global.mode = 1;
		App.director.startGame();
	}

	/**
	 * Picks the trial car. If cars 6 and 7 are both locked, car 6 is offered; if only 7 is locked,
	 * car 7 is offered. The matching preview sprite goes into the fresh dialog. If neither case
	 * matches, the dialog shows no car.
	 */
	private void updateStartGameUI() {
		initTryPlay();
		if (_itemList[6].isLock() && _itemList[7].isLock()) {
			App.global.m_currentTryCarIndex = 6;
			selectCar(6);
			m_car = new Sprite2D(App.resources.get("ui_package_car7a"));
			m_isOrPlay.addChild(m_car);
			m_car.move(-5, 35);
		}
		if (!_itemList[6].isLock() && _itemList[7].isLock()) {
			App.global.m_currentTryCarIndex = 7;
			selectCar(7);
			m_car = new Sprite2D(App.resources.get("ui_package_car8a"));
			m_isOrPlay.addChild(m_car);
			m_car.move(-5, 35);
		}
	}

	private void enterTryScene() {
		App.director.hideShop();
		App.resources.soundClick.play();

		App.global.mode = 1;
		App.director.startGame();
	}

	/**
	 * Build order: the list is created before anything that reads _itemList, initData creates
	 * _coinsNum before updateCoins can run, and initExchange creates _exchangePanel before
	 * initNoEnoughCoins wires up the toggle that opens it.
	 */
	private void init() {
		_blackBg = new Sprite2D(App.resources.get("shopattributeground"));
		shopNode.addChild(_blackBg);
		_blackBg.moveBLTo(-226, -238);

		_carName = new Sprite2D(App.resources.get("blade"));
		shopNode.addChild(_carName);
		_carName.move(0, 235);

		initAttribute();
		initList(shopNode);
		initData();
		initTaskData();


		_playBtn = new Fbutton(App.resources.get("p"),
				App.resources.get("pdown"));
		shopNode.addChild(_playBtn);
		_playBtn.move(-145, 310);
		_playBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// If car 7 is still locked and App.owner.getSubTime() is above 1, the trial dialog
				// is offered. In every other case the race starts straight away with the
				// highlighted car.
				App.global.m_hasEnterTryPlayMode = false;
				if (_itemList[7].isLock()) {
					if (App.owner.getSubTime() > 1) {
						updateStartGameUI();
						showTryPlay();
					} else {
						enterGameScene();
					}
				} else {
					enterGameScene();
				}
				App.resources.soundClick.play();
			}
		});

		_buyBtn = new Fbutton(App.resources.get("shopbuy"),
				App.resources.get("shopbuydown"));
		shopNode.addChild(_buyBtn);
		_buyBtn.move(0, -25);
		_buyBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// The pay point is the selected index minus one, so car 3 uses point 2. The
				// success callback reads _selectIndex when it runs on the UI thread, so it unlocks
				// whatever car is highlighted at that moment.
				SmsPayFactory.getInstance().pay(RacingCarActivity.INSTANCE,
						_selectIndex - 1, new SmsPayFactory.SmsPurchaseListener() {
							@Override
							public void onPurchaseSucceed() {
								RacingCarActivity.INSTANCE
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												unlockGiftCar(_selectIndex);
											}
										});
							}

							@Override
							public void onPurchaseInfo(String msg) {
							}

							@Override
							public void onPurchaseFailed(String msg) {
							}

							@Override
							public void onPurchaseCanceld() {
							}
						}, true);
				App.resources.soundClick.play();
			}
		});
		// Starts hidden. selectItem slides it in with animBuyBtn(true) for locked cars other than
		// 7.
		_buyBtn.setVisible(false);
		// Holds the cost text, the car-8 note and the price picture at the same offset. selectItem
		// decides which description is visible.
		_unlockBy = shopNode.createSprite(App.resources.get("unlockby"));

		// The glyph set maps the characters 0–9 and Y to the listed textures, one image per
		// character.
		TextSprite cost = new TextSprite(App.resources.getArray("num0",
				"num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8",
				"num9", "ui_yang"), "0123456789Y");
		_unlockBy.addChild(cost);
		cost.move(0, -80);

		cost.setAlign(2);
		cost.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
		cost.setScaleSelf(1.2f);

		m_car8LockDescription = new Sprite2D(
				App.resources.get("ui_collectedAll"));
		_unlockBy.addChild(m_car8LockDescription);
		m_car8LockDescription.move(10, -80);
		m_car8LockDescription.setVisible(false);

		m_carPriceDescription = new Sprite2D(
				App.resources.get("carPrice1"));
		_unlockBy.addChild(m_carPriceDescription);
		m_carPriceDescription.move(10, -80);
		m_carPriceDescription.setVisible(false);

		Fbutton back = new Fbutton(App.resources.get("b"),
				App.resources.get("bdown"));
		shopNode.addChild(back);
		back.move(-180, 380);
		back.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.director.hideShop();
				if (_from.equalsIgnoreCase("end")) {
					App.director.gameScene.show();
					App.director.endScene.show();
				} else if (_from.equalsIgnoreCase("menu")) {
					App.director.showMenu();
				}
				App.resources.soundClick.play();
			}
		});


		// Gift-bag button. updateGiftBagButton may hide it straight away if more than four cars
		// are already unlocked.
		m_giftBagBtn = new Fbutton(App.resources.get("ui_package_package"),
				App.resources.get("ui_package_package"));
		shopNode.addChild(m_giftBagBtn);
		m_giftBagBtn.move(145, 310);

		updateGiftBagButton();

		m_giftBagBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				showGiftBagDialog();
			}
		});

		// Exchange button whose texture is animated by its own update handler and which opens the
		// exchange panel when tapped.
		_exchangeBtn = new Sprite2D();
		_exchangeBtn.registeUpdate(new IUpdateHandler() {
			private int _index = 1;
			private int _flag = 1;
			private long _time;

			@Override
			public void onUpdate() {
				// Each time more than 96 units of frame time have built up, it shows frame
				// "exchange0"+_index and steps the index. The direction flips at 6 and at 1, so
				// the frames run 1,2,...,6,5,...,1 and repeat. _time then resets to 0, which drops
				// any overshoot.
				if (_time > 96) {
					_exchangeBtn.setTextureRegion(App.resources.get("exchange0"
							+ _index));
					_index += _flag;
					if (_index == 6 && _flag == 1)
						_flag = -_flag;
					else if (_index == 1 && _flag == -1)
						_flag = -_flag;
					_time = 0;
				}
				_time += Clock.frameDuration();
			}
		});
		_exchangeBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				animBottomBar(false);
				animExchange(true);
				App.resources.soundClick.play();
			}
		});
		shopNode.addChild(_exchangeBtn);
		_exchangeBtn.move(-60, 380);
		_exchangeBtn.setVisible(true);
		initExchange();
		initNoEnoughCoins();
		initTools();
	}

	/**
	 * Places the wheels for car 0 at startup. setWheel puts them back in place for each car chosen
	 * later.
	 */
	private void initWheel() {
		_frontLeftWheel = new Sprite3D(App.resources.carFrontWheels[0][0]);
		_frontRightWheel = new Sprite3D(App.resources.carFrontWheels[0][1]);
		_nearWheel = new Sprite3D(App.resources.carNearWheels[0]);
		_showCar.addChild(_frontLeftWheel);
		_showCar.addChild(_frontRightWheel);
		_showCar.addChild(_nearWheel);

		_frontLeftWheel.move(1.3895f, 2.2603f, 0.6146f);
		_frontRightWheel.move(-1.3887999f, 2.2673001f, 0.6146f);
		_nearWheel.move(0, -1.6589999f, 0.6146f);

	}

	/**
	 * Counts unlocked cars over all eight and hides the gift-bag button once more than four are
	 * unlocked. Nothing here shows it again.
	 */
	private void updateGiftBagButton() {
		int totalCarNum = CAR_NUM;
		int unlockCarNum = 0;
		for (int i = 0; i < totalCarNum; i++) {
			if (App.global.unlockData[i])
				unlockCarNum++;
		}
		if (unlockCarNum > 4)
			m_giftBagBtn.setVisible(false);
	}

	private void initShadow() {
		_showCarShadow = new Sprite3D(App.resources.showCarShadow[0]);
		_showCar.addChild(_showCarShadow);
		_showCarShadow.setAlphaBlend(true);
		_showCarShadow.move(0, 0, 0.1f);
	}

	/**
	 * Swaps the name banner for indexes 0..7; any other index leaves the current banner.
	 */
	private void changeCarName(int index) {
		switch (index) {
		case 0:
			_carName.setTextureRegion(App.resources.get("blade"));
			break;
		case 1:
			_carName.setTextureRegion(App.resources.get("roller"));
			break;
		case 2:
			_carName.setTextureRegion(App.resources.get("tornado"));
			break;
		case 3:
			_carName.setTextureRegion(App.resources.get("redwing"));
			break;
		case 4:
			_carName.setTextureRegion(App.resources.get("warrior"));
			break;
		case 5:
			_carName.setTextureRegion(App.resources.get("herculles"));
			break;
		case 6:
			_carName.setTextureRegion(App.resources.get("mars"));
			break;
		case 7:
			_carName.setTextureRegion(App.resources.get("desert"));
			break;
		default:
			break;
		}
	}

	/**
	 * For each car it resets the rotation, sets a scale, loads wheel and shadow models and places
	 * them at fixed offsets from the car's position. The resource index does not always match the
	 * car index; see cases 2 and 6.
	 */
	private void setWheel(int index) {
		switch (index) {
		case 0:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.7f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[0][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[0][1]);
			_nearWheel.setModel(App.resources.carNearWheels[0]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 1.1910001f,
					_showCar.translateY() + 2.2603f,
					_showCar.translateZ() + 0.6146f);
			_frontRightWheel.moveTo(_showCar.translateX() - 1.1910001f,
					_showCar.translateY() + 2.2603f,
					_showCar.translateZ() + 0.6146f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 2.2515f,
					_showCar.translateZ() + 0.6146f);
			_showCarShadow.setModel(App.resources.showCarShadow[0]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 1:
			// Car 1 puts set 1's second front wheel on the left and its first on the right, the
			// opposite of the other cars.
			_frontLeftWheel.setModel(App.resources.carFrontWheels[1][1]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[1][0]);
			_nearWheel.setModel(App.resources.carNearWheels[1]);
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.75f);
			_frontLeftWheel.moveTo(_showCar.translateX() + -1.35525f,
					_showCar.translateY() + 2.37075f,
					_showCar.translateZ() + 0.585f);
			_frontRightWheel.moveTo(_showCar.translateX() + 1.35525f,
					_showCar.translateY() + 2.37075f,
					_showCar.translateZ() + 0.585f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 2.4405f,
					_showCar.translateZ() + 0.55649996f);
			_showCarShadow.setModel(App.resources.showCarShadow[1]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 2:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.6f);
			// Car 2 takes wheels and shadow from resource set 6, and case 6 below takes them from
			// set 2.
			_frontLeftWheel.setModel(App.resources.carFrontWheels[6][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[6][1]);
			_nearWheel.setModel(App.resources.carNearWheels[6]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 0.9936001f,
					_showCar.translateY() + 1.8750001f,
					_showCar.translateZ() + 0.46320003f);
			_frontRightWheel.moveTo(_showCar.translateX() - 0.9936001f,
					_showCar.translateY() + 1.8750001f,
					_showCar.translateZ() + 0.46320003f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 1.9512001f,
					_showCar.translateZ() + 0.46320003f);
			_showCarShadow.setModel(App.resources.showCarShadow[6]);
			// Only car 2 has its shadow moved away from the car's position, by -1.1 on x and +1 on
			// y.
			_showCarShadow.moveTo(_showCar.translateX() - 1.1f,
					_showCar.translateY() + 1f, _showCar.translateZ());
			break;
		case 3:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.7f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[3][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[3][1]);
			_nearWheel.setModel(App.resources.carNearWheels[3]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 1.3195f,
					_showCar.translateY() + 2.1643999f,
					_showCar.translateZ() + 0.65239996f);
			_frontRightWheel.moveTo(_showCar.translateX() - 1.3195f,
					_showCar.translateY() + 2.1643999f,
					_showCar.translateZ() + 0.65239996f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 2.3449998f,
					_showCar.translateZ() + 0.54109997f);
			_showCarShadow.setModel(App.resources.showCarShadow[3]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 4:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.7f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[4][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[4][1]);
			_nearWheel.setModel(App.resources.carNearWheels[4]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 1.2285f,
					_showCar.translateY() + 1.9305999f,
					_showCar.translateZ() + 0.57119995f);
			_frontRightWheel.moveTo(_showCar.translateX() - 1.2285f,
					_showCar.translateY() + 1.9305999f,
					_showCar.translateZ() + 0.57119995f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 2.4493f,
					_showCar.translateZ() + 0.57119995f);
			_showCarShadow.setModel(App.resources.showCarShadow[4]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 5:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.6f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[5][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[5][1]);
			_nearWheel.setModel(App.resources.carNearWheels[5]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 1.44f,
					_showCar.translateY() + 1.8426001f,
					_showCar.translateZ() + 0.43080002f);
			_frontRightWheel.moveTo(_showCar.translateX() - 1.44f,
					_showCar.translateY() + 1.8426001f,
					_showCar.translateZ() + 0.43080002f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 1.9824001f,
					_showCar.translateZ() + 0.43080002f);
			_showCarShadow.setModel(App.resources.showCarShadow[5]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 6:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.75f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[2][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[2][1]);
			_nearWheel.setModel(App.resources.carNearWheels[2]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 1.1850001f,
					_showCar.translateY() + 2.18325f,
					_showCar.translateZ() + 0.6165f);
			_frontRightWheel.moveTo(_showCar.translateX() - 1.1850001f,
					_showCar.translateY() + 2.18325f,
					_showCar.translateZ() + 0.6165f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 2.48475f,
					_showCar.translateZ() + 0.65475f);
			_showCarShadow.setModel(App.resources.showCarShadow[2]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		case 7:
			_showCar.setRotateSelf(0.0f, 0.0f, 0.0f, 1.0f);
			_showCar.setScaleSelf(0.6f);
			_frontLeftWheel.setModel(App.resources.carFrontWheels[7][0]);
			_frontRightWheel.setModel(App.resources.carFrontWheels[7][1]);
			_nearWheel.setModel(App.resources.carNearWheels[7]);
			_frontLeftWheel.moveTo(_showCar.translateX() + 0.99300003f,
					_showCar.translateY() + 1.9332f,
					_showCar.translateZ() + 0.42780003f);
			_frontRightWheel.moveTo(_showCar.translateX() - 0.99300003f,
					_showCar.translateY() + 1.9332f,
					_showCar.translateZ() + 0.42780003f);
			_nearWheel.moveTo(_showCar.translateX() + 0f,
					_showCar.translateY() - 1.7322001f,
					_showCar.translateZ() + 0.3678f);
			_showCarShadow.setModel(App.resources.showCarShadow[7]);
			_showCarShadow.moveTo(_showCar.translateX(),
					_showCar.translateY(), _showCar.translateZ());
			break;
		}
	}

	/**
	 * Police-light panel: a buy button, a count label and a description beside it. animTools
	 * slides the panel and the description together.
	 */
	private void initTools() {
		// 补充警灯背景
		_toolBg = new Sprite2D(App.resources.get("tool_bg"));
		_toolBg.setTouchable(true);
		// 补充警灯按钮
		Fbutton add = new Fbutton(App.resources.get("tool_add"));
		add.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Each light costs 4000 coins. With fewer coins the low-coins popup opens instead.
				// Otherwise it adds the light, takes the coins off and refreshes both labels.
				if (App.owner.getCoins() < 4000) {
					showNoEnoughCoins();
				} else {
					App.owner.addPoliceLightNum(1);
					App.owner.addCoins(-4000);
					updateToolsNums();
					updateCoins();
					App.resources.soundClick.play();
				}
			}
		});
		_toolBg.addChild(add);
		add.move(55, 5);
		// 剩下警灯数量
		_restToolNum = Utils.createNumber();
		_restToolNum.setRGBA(0.050980393f, 0.49803922f, 0.58431375f, 1);
		_toolBg.addChild(_restToolNum);
		_restToolNum.move(-10, -15);

		_toolsDes = new Sprite2D(App.resources.get("tool_des"));
		shopNode.addChild(_toolsDes);

		shopNode.addChild(_toolBg);
		_toolBg.move(-143, -25);
		_toolsDes.move(80, -28);
	}

	/**
	 * Slides the panel and the description in or out over 300. Each array holds start x, start y,
	 * end x, end y. The visibility checks make repeat calls do nothing until the state changes.
	 */
	private void animTools(boolean isAppear) {
		if (!isAppear && _toolBg.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_toolBg,
					new int[] { 300 },
					new float[] { 97, 402, -70, 402 });
			// The sprite is hidden only when the slide ends, so the slide stays visible while it
			// plays.
			_toolBg.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_toolBg.setVisible(false);
				}
			});
			Animation.getInstance().executeMoveByDuration(
					_toolsDes,
					new int[] { 300 },
					new float[] { 320, 399, 550, 399 });
			_toolsDes.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_toolsDes.setVisible(false);
				}
			});
		} else if (isAppear && !_toolBg.isVisible()) {
			_toolBg.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_toolBg,
					new int[] { 300 },
					new float[] { -70, 402, 97, 402 });
			_toolsDes.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_toolsDes,
					new int[] { 300 },
					new float[] { 550, 399, 320, 399 });
		}
	}

	// 更新剩余警灯数量
	public void updateToolsNums() {
		// Reads the count from App.owner every time, so call it after anything that changes the
		// number of lights.
		_restToolNum.setText("" + App.owner.getPoliceLightNum());
	}

	// 交易
	private void initExchange() {
		// Full-size panel that starts hidden and intercepts touches. animExchange slides it in and
		// out.
		_exchangePanel = new Sprite2D(App.resources.get("exchange001"));
		shopNode.addChild(_exchangePanel);
		_exchangePanel.setVisible(false);
		_exchangePanel.setIntercept(true);
		_exchangePanel.setSize(480, 2000);

		Fbutton buy0 = new Fbutton(App.resources.get("buynow"));
		_exchangePanel.addChild(buy0);
		buy0.move(0, -50);
		buy0.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				jdPay(7);
			}
		});


		Fbutton freeCoins = new Fbutton(App.resources.get("getfreecions"),
				App.resources.get("getfreecionsdown"));
		freeCoins.move(110, -100);
		freeCoins.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.openOfferWall();
			}
		});
		freeCoins.setVisible(false);

		Fbutton back = new Fbutton(App.resources.get("back"),
				App.resources.get("backdown"));
		_exchangePanel.addChild(back);
		back.move(-130, -100);

		// The empty handler makes taps on empty panel space do nothing.
		_exchangePanel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
			}
		});
		// Reverses the opening: the panel slides out and the car list slides back in.
		back.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				animExchange(false);
				animBottomBar(true);
			}
		});
	}

	// 短信支付，index 为计费点
	private void jdPay(final int index) {
		// Only pay point 7 does anything on success: it adds 100000 coins and rewrites the coin
		// label directly. Other points finish with no effect.
		final int _index = index;
		SmsPayFactory.getInstance().pay(RacingCarActivity.INSTANCE, index,
				new SmsPayFactory.SmsPurchaseListener() {
					@Override
					public void onPurchaseSucceed() {
						switch (_index) {
						case 7:
							App.owner.addCoins(100000);
							_coinsNum.setText("" + App.owner.getCoins());
							break;
						default:
							break;
						}
					}

					@Override
					public void onPurchaseInfo(String msg) {
					}

					@Override
					public void onPurchaseFailed(String msg) {
					}

					@Override
					public void onPurchaseCanceld() {
					}
				}, true);
		// This log runs as soon as pay() returns, not when the purchase finishes.
		Log.e("====================", "pay end:  " + index);
	}

	/**
	 * Coin counter in the top bar. It starts at "0" until updateCoins runs in show().
	 */
	private void initData() {
		Sprite2D coins = shopNode.createSprite(App.resources
				.get("shop_coins"));
		coins.move(120, 380);

		_coinsNum = new TextSprite(App.resources.getArray("num0", "num1",
				"num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
				"0123456789");
		coins.addChild(_coinsNum);
		_coinsNum.setScaleSelf(0.8f);
		_coinsNum.setText("0");
		_coinsNum.move(-30, 0);
		_coinsNum.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
	}

	/**
	 * Free-coins badge that opens the offer wall when tapped, with a spinning coin icon.
	 */
	private void initFreeCoins() {
		Sprite2D freeCoinsBg = new Sprite2D(
				App.resources.get("shop_freecoins_bg"));
		shopNode.addChild(freeCoinsBg);
		freeCoinsBg.move(145, 285);

		final Sprite2D coinIcon = new Sprite2D(App.resources.get("freecoin01"));
		coinIcon.registeUpdate(new IUpdateHandler() {
			private int _idx = 0;
			private String[] names = { "freecoin01", "freecoin02",
					"freecoin03", "freecoin04", "freecoin05", "freecoin06",
					"freecoin07", "freecoin08", "freecoin09", "freecoin10",
					"freecoin11" };

			private int _count = 0;

			@Override
			public void onUpdate() {
				// Leftover time is kept by subtracting 80. The index goes up before each texture
				// change and wraps to 0 right after frame 10, so after the starting texture the
				// loop shows names[1] through names[10].
				if (_count > 80) {
					_idx++;
					coinIcon.setTextureRegion(App.resources.get(names[_idx]));
					if (_idx == 10)
						_idx = 0;

					_count -= 80;
				}
				_count += Clock.frameDuration();
			}

		});
		coinIcon.setScaleSelf(0.7f);
		freeCoinsBg.addChild(coinIcon);
		coinIcon.move(-50, 8);

		freeCoinsBg.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.openOfferWall();
			}
		});
	}

	/**
	 * Builds five stat bars. updateAttribute reaches them by child index 0..4 in this order, the
	 * last one using a different texture.
	 */
	private void initAttribute() {
		_attribute = shopNode
				.createSprite(App.resources.get("shopattribute"));
		_attribute.move(40, -165);

		Sprite2D value1 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value2 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value3 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value4 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value5 = new Sprite2D(App.resources.get("shop_attribute2"));
		_attribute.addChild(value1);
		_attribute.addChild(value2);
		_attribute.addChild(value3);
		_attribute.addChild(value4);
		_attribute.addChild(value5);

		value1.move(133, 47);
		value2.move(133, 26);
		value3.move(133, 5);
		value4.move(133, -18);
		value5.move(121, -50);
	}

	private void updateAttribute(int index) {
		// Crops each bar to its fraction. For example, car 0 {1,1,1,2,1} gives 1/8, 1/8, 1/8, 2/5,
		// 1/5.
		int[] param = params[index];
		((Sprite2D) _attribute.childByIndex(0)).setPart(0, 0, (float) param[0]
				/ CAR_NUM, 1);
		((Sprite2D) _attribute.childByIndex(1)).setPart(0, 0, (float) param[1]
				/ CAR_NUM, 1);
		((Sprite2D) _attribute.childByIndex(2)).setPart(0, 0, (float) param[2]
				/ CAR_NUM, 1);
		((Sprite2D) _attribute.childByIndex(3)).setPart(0, 0, (float) param[3]
				/ 5, 1);
		((Sprite2D) _attribute.childByIndex(4)).setPart(0, 0, (float) param[4]
				/ 5, 1);
	}

	/**
	 * The list holds the eight cars in a row 130 apart. Every car starts locked except car 0, and
	 * show() later resets each lock from App.global.unlockData.
	 */
	private void initList(GameNode2D shopNode) {
		_selectIndex = 0;
		_itemList = new CarListItem[CAR_NUM];
		_listNode = new ListNode();
		_listNode.setOrientation(false);
		_listNode.setSize(380, 100);
		for (int i = 0; i < CAR_NUM; i++) {
			_itemList[i] = createListItem(i);
			_listNode.addItem(_itemList[i]);
			_itemList[i].setLock(true);
		}
		// Item 1 sits at the list origin, with the others every 130 units from -130 up to 780.
		_itemList[0].move(-130, 0);
		_itemList[1].move(0, 0);
		_itemList[2].move(130, 0);
		_itemList[3].move(260, 0);
		_itemList[4].move(390, 0);
		_itemList[5].move(520, 0);
		_itemList[6].move(650, 0);
		_itemList[7].move(780, 0);

		_itemList[0].setLock(false);
		shopNode.addChild(_listNode);
		_listNode.move(0, -300);

		Fbutton selectLeft = new Fbutton(App.resources.get("selectleft"));
		shopNode.addChild(selectLeft);
		selectLeft.move(-200, -300);
		selectLeft.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// The arrows keep the selection within 0..7 and do nothing at either end.
				if (_selectIndex > 0) {
					selectItem(_selectIndex - 1);
					App.resources.soundClick.play();
				}
			}
		});
		Fbutton selectRight = new Fbutton(App.resources.get("selectright"));
		shopNode.addChild(selectRight);
		selectRight.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				if (_selectIndex < 7) {
					selectItem(_selectIndex + 1);
					App.resources.soundClick.play();
				}
			}
		});
		selectRight.move(200, -300);

		_selectBorder = new Sprite2D(App.resources.get("selectcarframe"));
		// A single frame sprite; selectItem moves it from one item to another rather than making a
		// new one.
		_itemList[_selectIndex].addChild(_selectBorder);
	}

	/**
	 * Picks the thumbnail by index. Any index from 7 up falls to the default and gets car_08.
	 */
	private CarListItem createListItem(final int index) {
		Sprite2D car;
		switch (index) {
		case 0:
			car = new Sprite2D(App.resources.get("car_01"));
			break;
		case 1:
			car = new Sprite2D(App.resources.get("car_02"));
			break;
		case 2:
			car = new Sprite2D(App.resources.get("car_03"));
			break;
		case 3:
			car = new Sprite2D(App.resources.get("car_04"));
			break;
		case 4:
			car = new Sprite2D(App.resources.get("car_05"));
			break;
		case 5:
			car = new Sprite2D(App.resources.get("car_06"));
			break;
		case 6:
			car = new Sprite2D(App.resources.get("car_07"));
			break;
		default:
			car = new Sprite2D(App.resources.get("car_08"));
			break;
		}
		final CarListItem item = new CarListItem(car);
		item.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				selectItem(index);
				App.resources.soundClick.play();
			}
		});
		return item;
	}

	private void showNoEnoughCoins() {
		// A running animation means the popup is already opening, so it is not added and scaled a
		// second time. It pops in with a 0.1, 1.1, 1.0 scale sequence.
		if (_noEnoughCoins.getAnimation() == null) {
			shopNode.addChild(_noEnoughCoins);
			_noEnoughCoins.move(0, -100);
			Animation.getInstance().executeScaleByDuration(
					_noEnoughCoins, new int[] { 320, 32 },
					new float[] { 0.1f, 1.1f, 1.0f });
		}
	}

	/**
	 * Same guard as the low-coins popup. The 3D car is hidden while the dialog is open, and the
	 * buy and close buttons show it again.
	 */
	private void showGiftBagDialog() {
		if (m_giftBagBG.getAnimation() == null) {
			initGiftBagDialog();
			_showCar.setVisible(false);
			shopNode.addChild(m_giftBagBG);
			m_giftBagBG.move(-7, 155);
			Animation.getInstance().executeScaleByDuration(
					m_giftBagBG,
					new int[] { 320, 32 },
					new float[] { 0.0001f, 1.1f, 1.0f });
		}
	}

	/**
	 * Needs the m_isOrPlay built by the updateStartGameUI call just before it in the play handler.
	 * The 3D car stays hidden until one of the dialog's buttons is tapped.
	 */
	private void showTryPlay() {
		if (m_isOrPlay.getAnimation() == null) {
			_showCar.setVisible(false);
			shopNode.addChild(m_isOrPlay);
			m_isOrPlay.move(-7, 155);
			Animation.getInstance().executeScaleByDuration(m_isOrPlay,
					new int[] { 320, 32 },
					new float[] { 0.0001f, 1.1f, 1.0f });
		}
	}

	// 购买的车成功，解锁
	public void unlockExchangeCar(int index) {
		// Marks the car unlocked and checks the matching achievement: cars 1..7 map to titles
		// 10..16, and car 0 has none. Unlike unlockGiftCar, it leaves the selection as it is.
		App.global.unlockData[index] = true;
		if (index == 1) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[10]).check(1);
		} else if (index == 2) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[11]).check(1);
		} else if (index == 3) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[12]).check(1);
		} else if (index == 4) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[13]).check(1);
		} else if (index == 5) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[14]).check(1);
		} else if (index == 6) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[15]).check(1);
		} else if (index == 7) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[16]).check(1);
		}

		_itemList[index].setLock(false);
		int unlockCarNum = 0;
		for (int i = 0; i < CAR_NUM; i++) {
			if (App.global.unlockData[i])
				unlockCarNum++;
		}
		// Once seven of the eight cars are unlocked, car 7 is unlocked as well. The recursive call
		// sets unlockData[7] first, so it counts eight and stops.
		if (unlockCarNum >= 7 && !App.global.unlockData[7])
			unlockExchangeCar(7);
		updateGiftBagButton();
	}

	public void unlockGiftCar(int index) {
		// Same unlock and achievement steps as unlockExchangeCar, but it also selects the car so
		// the shop shows it at once.
		App.global.unlockData[index] = true;
		if (index == 1) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[10]).check(1);
		} else if (index == 2) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[11]).check(1);
		} else if (index == 3) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[12]).check(1);
		} else if (index == 4) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[13]).check(1);
		} else if (index == 5) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[14]).check(1);
		} else if (index == 6) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[15]).check(1);
		} else if (index == 7) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[16]).check(1);
		}
		_itemList[index].setLock(false);
		selectItem(index);

		int unlockCarNum = 0;
		for (int i = 0; i < CAR_NUM; i++) {
			if (App.global.unlockData[i])
				unlockCarNum++;
		}
		if (unlockCarNum >= 7 && !App.global.unlockData[7])
			unlockGiftCar(7);
		updateGiftBagButton();
	}

	public void unlockCar(int index) {
		// Unlocks a car bought with coins. It charges the car's cost from carParams and refreshes
		// the coin label, but does not call updateGiftBagButton.
		App.global.unlockData[index] = true;
		if (index == 1) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[10]).check(1);
		} else if (index == 2) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[11]).check(1);
		} else if (index == 3) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[12]).check(1);
		} else if (index == 4) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[13]).check(1);
		} else if (index == 5) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[14]).check(1);
		} else if (index == 6) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[15]).check(1);
		} else if (index == 7) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[16]).check(1);
		}
		_itemList[index].setLock(false);
		selectItem(index);
		App.owner.addCoins(-App.global.carParams[index].cost);
		_coinsNum.setText("" + App.owner.getCoins());

		int unlockCarNum = 0;
		for (int i = 0; i < CAR_NUM; i++) {
			if (App.global.unlockData[i])
				unlockCarNum++;
		}
		// The automatic car-7 unlock goes through this method too, so car 7's cost is also taken
		// from the coins.
		if (unlockCarNum >= 7 && !App.global.unlockData[7])
			unlockCar(7);
	}

	/**
	 * Saves the chosen car in App.owner for the race. selectItem only changes the shop display and
	 * does not call this.
	 */
	public void selectCar(int index) {
		App.owner.selectCar(index);
	}

	private void animPlayBtn(boolean isAppear) {
		// Same 300-long slide pattern as animTools: hide when the slide ends, and do nothing if
		// already in the requested state.
		if (!isAppear && _playBtn.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_playBtn,
					new int[] { 300 },
					new float[] { 100, 727, -50, 727 });
			_playBtn.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_playBtn.setVisible(false);
				}
			});
		} else if (isAppear && !_playBtn.isVisible()) {
			_playBtn.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_playBtn,
					new int[] { 300 },
					new float[] { -50, 727, 100, 727 });
		}
	}

	private void animBuyBtn(boolean isAppear) {
		if (!isAppear && _buyBtn.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_buyBtn,
					new int[] { 300 },
					new float[] { 240, 402, 500, 402 });
			_buyBtn.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_buyBtn.setVisible(false);
				}
			});
		} else if (isAppear && !_buyBtn.isVisible()) {
			_buyBtn.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_buyBtn,
					new int[] { 300 },
					new float[] { 500, 402, 240, 402 });
		}
	}

	private void animUnlockBy(boolean isAppear) {
		if (!isAppear && _unlockBy.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_unlockBy,
					new int[] { 300 },
					new float[] { 100, 317, -50, 317 });
			_unlockBy.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_unlockBy.setVisible(false);
				}
			});
		} else if (isAppear && !_unlockBy.isVisible()) {
			_unlockBy.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_unlockBy,
					new int[] { 300 },
					new float[] { -50, 317, 100, 317 });
		}
	}

	/**
	 * Slides the list vertically between 124 and -100. It uses the current centerX for both ends
	 * so the horizontal scroll from selectItem stays put.
	 */
	private void animBottomBar(boolean isAppear) {
		if (!isAppear && _listNode.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_listNode,
					new int[] { 300 },
					new float[] { _listNode.centerX(), 124, _listNode.centerX(),
							-100 });
			_listNode.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_listNode.setVisible(false);
				}
			});
		} else if (isAppear && !_listNode.isVisible()) {
			_listNode.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_listNode,
					new int[] { 300 },
					new float[] { _listNode.centerX(), -100, _listNode.centerX(),
							124 });
		}
	}

	/**
	 * When the slide out ends, the tools come back only if the selected car is unlocked, because
	 * selectItem hides them for locked cars.
	 */
	private void animExchange(boolean isAppear) {
		if (!isAppear && _exchangePanel.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_exchangePanel,
					new int[] { 300 },
					new float[] { 240, 224, 240, -100 });
			_exchangePanel.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_exchangePanel.setVisible(false);
					if (!_itemList[_selectIndex].isLock()) {
						_toolBg.setVisible(true);
						_toolsDes.setVisible(true);
					}
				}
			});
		} else if (isAppear && !_exchangePanel.isVisible()) {
			_exchangePanel.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_exchangePanel,
					new int[] { 300 },
					new float[] { 240, -100, 240, 224 });
		}
	}

	/**
	 * Reads the task group for the car's key and crops the orange circle with the percent as the
	 * fourth setPart argument. For example, 40 gives 0.4 and the label "40".
	 */
	private void updateTask(int index) {
		String key = App.global.carKeys[index];
		Sprite2D cirOrange = (Sprite2D) _taskText.childByIndex(1);
		TextSprite percentText = (TextSprite) _taskText.childByIndex(2);
		int percent = App.taskManager.getTaskGroup(key).getPercent();
		cirOrange.setPart(0, 0, 1, percent / 100.0f);
		percentText.setText("" + percent);
	}

	/**
	 * Central selection update. It moves the frame, swaps the 3D model, wheels and name, shows the
	 * play/tools layout or the buy/price layout, refreshes the stat bars and scrolls the list.
	 */
	private void selectItem(int index) {
		boolean isItemLock = _itemList[index].isLock();
		// Any index up to 7 passes this check, so every valid index becomes the new selection.
		if (index == 7 || index < 7)
			_selectIndex = index;

		// The frame is removed from its old item before being added to the new one, so it never
		// sits on two items.
		_selectBorder.removeSelf();
		_itemList[index].addChild(_selectBorder);
		_showCar.setModel(App.resources.car[index]);

		setWheel(index);
		changeCarName(index);

		// Locked cars hide the tools and the play button. Car 7 shows its own note and no buy
		// button; cars 1..6 show the buy button and their price picture; car 0 shows the buy
		// button with no price picture.
		if (isItemLock) {
			animTools(false);
			animPlayBtn(false);
			if (index == 7) {
				m_car8LockDescription.setVisible(true);
				animBuyBtn(false);
				m_carPriceDescription.setVisible(false);
			} else {
				m_car8LockDescription.setVisible(false);
				animBuyBtn(true);
				if (index == 0)
					m_carPriceDescription.setVisible(false);
				else {
					m_carPriceDescription.setVisible(true);
					switch (index) {
					case 1:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice1"));
						break;
					case 2:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice2"));
						break;
					case 3:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice3"));
						break;
					case 4:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice4"));
						break;
					case 5:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice5"));
						break;
					case 6:
						m_carPriceDescription.setTextureRegion(App.resources
								.get("carPrice6"));
						break;
					default:
						break;
					}
				}
			}
			animUnlockBy(true);
			_taskText.setVisible(false);
		} else {
			animPlayBtn(true);
			animTools(true);
			animBuyBtn(false);
			animUnlockBy(false);
			_taskText.setVisible(true);
			updateTask(index);

		}
		updateAttribute(index);
		// Scrolls so the chosen item lands at x 240. For example, an item centered at 370 gives dx
		// 130 and every item moves 130 to the left. The end items 0 and 7 do not scroll.
		if (index != 0 && index != 7) {
			final float dx = _itemList[index].centerX() - 240;
			for (int i = 0; i < _itemList.length; i++) {

				Animation.getInstance().executeMove(
						_itemList[i],
						new int[] { 10 },
						new float[] { _itemList[i].centerX(),
								_itemList[i].centerY(),
								_itemList[i].centerX() - dx,
								_itemList[i].centerY() });
			}
		}
	}

	public void show(String from) {
		// Places the shop and the list at fixed positions every time it opens, since the
		// bottom-bar and scroll animations may have moved them.
		shopNode.moveTo(240, 427);
		shopScene2D.setVisiable(true);
		shopScene3D.setVisiable(true);

		_listNode.moveTo(240, 127);
		_listNode.setMask(true);

		updateCoins();
		_from = from;
		// Lock states are refreshed from the saved unlock data before selectItem, so the layout
		// matches purchases made while the shop was closed.
		for (int i = 0; i < App.global.unlockData.length; i++) {
			_itemList[i].setLock(!App.global.unlockData[i]);
		}
		selectItem(App.owner.getCarIndex());
		App.showBannerAd();
		App.resources.musicMenuBg.play();
		updateToolsNums();
		Log.e("========!!!!!", _from);
		// This source value opens the exchange panel straight away, skipping the low-coins popup
		// step.
		if (_from.equalsIgnoreCase("showCoupon40000Coin")) {
			toggleAddMoreButton();
		}

		RacingCarActivity.setAdBannerPosition(Gravity.BOTTOM);
		RacingCarActivity.showAdsBanner(true);
	}

	public void updateCoins() {
		_coinsNum.setText(String.valueOf(App.owner.getCoins()));
	}

	/**
	 * Mirrors show(): both scenes hidden, ads and banner turned off, menu music paused.
	 */
	public void hide() {
		shopScene2D.setVisiable(false);
		shopScene3D.setVisiable(false);
		App.hideAds();
		App.resources.musicMenuBg.pause();

		RacingCarActivity.showAdsBanner(false);
	}
}
