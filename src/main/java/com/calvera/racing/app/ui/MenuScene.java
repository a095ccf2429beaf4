/*
 * Builds the main menu out of three engine scenes: a 2D background, a 3D scene with a fixed
 * camera, and a 2D overlay that holds the controls. All three are created hidden and are switched
 * on and off together by show and hide. The overlay carries an exit button, a back-key handler
 * that also exits, the Wheel widget and a redeem-code button. That button asks for a code, sends
 * it with the device ID in an HTTP GET on a worker thread, and reads the JSON reply to unlock cars
 * or add coins. Each outcome is reported through showExchangeResultDialog, which posts its dialog
 * to the UI thread.
 */
package com.calvera.racing.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.Scene3D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MenuScene {

	/**
	 * The three tags name the scenes registered with SceneManager in the constructor.
	 */
	public	final String TAG_MENU_3D="menu3d";

	public	final String TAG_MENU_2D="menu2d";

	public	final String TAG_MENU_3D_BG="menu3d_bg";

	public final Scene2D bgScene;
	public final Scene3D menuScene3d;
	public final Scene2D menuScene2d;

	public MenuScene() {
		bgScene = SceneManager.getInstance().createScene2D(TAG_MENU_3D_BG);

		menuScene3d=SceneManager.getInstance().createScene3D(TAG_MENU_3D);
		menuScene3d.setPerspective(74.121f, 2, 1000);
		// The camera pose is set once here, and nothing in this class moves it afterwards.
		menuScene3d.getCamera().setPosition(-3.575f, -21.102f, 1.095f);
		menuScene3d.getCamera().setUpAngle( 2.24f);
		menuScene3d.getCamera().setRightAngle( 11.18f);
		menuScene3d.getCamera().turnCamera( 11.83f);

		menuScene2d=SceneManager.getInstance().createScene2D(TAG_MENU_2D);


		// All three scenes start hidden, so nothing of the menu is drawn until show() is called.
		bgScene.setVisiable(false);
		menuScene3d.setVisiable(false);
		menuScene2d.setVisiable(false);

		Sprite2D bg=new Sprite2D(App.resources.get("mainback"));
		Sprite2D exitGame=new Fbutton(App.resources.get("jd_exit"),App.resources.get("jd_exit_press"));


		bgScene.root.addChild(bg);
		bg.moveBLTo(0, 0);

		menuScene2d.addChild(exitGame);
		exitGame.moveBLTo(30, 30);
		exitGame.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.exitGame();
			}
		});

		Fbutton exchangeButton = new Fbutton(App.resources.get("ui_exchange"), App.resources.get("ui_exchange"));
		menuScene2d.addChild(exchangeButton);
		exchangeButton.moveBLTo(30, 80);
		exchangeButton.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// The input field and dialog are built on the static activity instance, so that
				// instance must be live when the button is clicked.
				final EditText codeInput = new EditText(RacingCarActivity.INSTANCE);
				AlertDialog.Builder builder = new AlertDialog.Builder(RacingCarActivity.INSTANCE);
				builder.setTitle("请输入兑换码").setView(codeInput).setNegativeButton(
						"取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The code is read only when the confirm button is pressed. It
								// goes through Uri.encode so that characters such as spaces or
								// ampersands cannot break the query, while deviceID is inserted as
								// it is.
								String contentString = codeInput.getText().toString();
								TelephonyManager tm = (TelephonyManager) RacingCarActivity.INSTANCE.getSystemService(Context.TELEPHONY_SERVICE);

								String deviceID = tm.getDeviceId();
								String requestStr = "http://api.exchange.example/?act=gitbag.exchange&game_id=YOUR_GAME_ID&login_id=" + deviceID + "&code=" + Uri.encode(contentString);
								// The request is built on the UI thread and held in a final local
								// so the worker thread below can capture it.
								final HttpGet getMethod = new HttpGet(requestStr);
								Log.e("=======", "requestStr: " + requestStr);
								// The request runs off the main thread; its answers are shown on it.
								new Thread(new Runnable() {
								public void run() {
								// A new client is made for each request, and the finally block
								// shuts its connection manager down on success, on a bad status
								// and on every caught exception.
								HttpClient httpClient = new DefaultHttpClient();
								try {
									HttpResponse response = httpClient.execute(getMethod);
									int resCode = (response.getStatusLine().getStatusCode());
									// The body is read before the status check so that it is
									// logged whatever the status code.
									String result = EntityUtils.toString(response.getEntity(), "utf-8");
									// Any status other than 200 is reported with the
									// network-failure message.
									if (resCode == 200) {
										JSONTokener jsonParser = new JSONTokener(result);
										JSONObject root = new JSONObject(jsonParser);
										// A reply with no "ret" key gets the invalid-code message
										// and ret 0 gets the already-used message. Any other ret
										// value is treated as success and its "data" array is
										// processed.
										if (!root.has("ret")) {
											showExchangeResultDialog("兑换失败，请输入正确的兑换码!");
										} else if (root.getInt("ret") == 0) {
											showExchangeResultDialog("兑换失败，该兑换码可能已被使用!");
										} else {
											// Each entry needs both "item" and "num", but num is
											// only used by item 8. For example,
											// {"item":8,"num":500} adds 500 coins and
											// {"item":7,"num":1} unlocks car 6 just as item 6
											// does. Unknown item numbers are skipped by the
											// switch. A missing key throws JSONException, which
											// shows the network message even though earlier
											// entries may already have been granted.
											JSONArray itemArray = root.getJSONArray("data");
											for (int i = 0; i < itemArray.length(); i++) {
												JSONObject obj = itemArray.getJSONObject(i);
												int itemNum = obj.getInt("item");
												int number = obj.getInt("num");
												switch (itemNum) {
													case 1: {
														App.director.shopScene.unlockExchangeCar(1);
													}
														break;
													case 2: {
														App.director.shopScene.unlockExchangeCar(2);
													}
														break;
													case 3: {
														App.director.shopScene.unlockExchangeCar(3);
													}
														break;
													case 4: {
														App.director.shopScene.unlockExchangeCar(4);
													}
														break;
													case 5: {
														App.director.shopScene.unlockExchangeCar(5);
													}
														break;
													case 6:
													case 7:
														App.director.shopScene.unlockExchangeCar(6);
														break;
													case 8:
														App.owner.addCoins(number);
														break;
													case 9:
														App.director.shopScene.unlockGfitBagCars();
														break;
												}
											}
											// The success message is shown only after every entry
											// has been processed.
											showExchangeResultDialog("恭喜您兑换成功!");
										}
									} else {
										showExchangeResultDialog("兑换失败，请检查网络!");
										Log.e("=======", "resCode = " + resCode);
									}
									Log.e("=======", "result = " + result);
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									showExchangeResultDialog("兑换失败，请检查网络!");
								} catch (IOException e) {
									e.printStackTrace();
									showExchangeResultDialog("兑换失败，请检查网络!");
								} catch (JSONException e) {
									e.printStackTrace();
									showExchangeResultDialog("兑换失败，请检查网络!");
								} finally {
									httpClient.getConnectionManager().shutdown();
								}
								}
								}).start();
							}
						});
				builder.show();

			}
		});
		// The back key on the menu exits the game, and returning true marks the key as handled.
		menuScene2d.root.registeKeybackListener(new FkeybackListener() {

			@Override
			public boolean onKeyBack() {
				App.exitGame();
				return true;
			}
		});

		initUI();
	}

	/**
	 * Can be called from the worker thread, so the dialog is built and shown through
	 * runOnUiThread. setCancelable(false) means the user must press the confirm button to close
	 * it.
	 */
	void showExchangeResultDialog(final String message) {
		RacingCarActivity.INSTANCE.runOnUiThread(new Runnable() {
		public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RacingCarActivity.INSTANCE);
		builder.setMessage(message).setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog errorDialog = builder.create();
		errorDialog.show();
		}
		});
	}

	private void initUI(){
		// The Wheel is given the background scene's root while it is itself added to the overlay
		// scene.
		Wheel mainCircle=new Wheel(bgScene.root);

		menuScene2d.addChild(mainCircle);
		mainCircle.moveTo(320, 90);
	}

	/**
	 * Builds a free-coins banner with an animated coin icon, anchored top-right, that opens the
	 * offer wall when clicked.
	 */
	private void initFreeCoins(){
		Sprite2D bg=new Sprite2D(App.resources.get("main_freecoins"));
		menuScene2d.addChild(bg);


		final Sprite2D coinIcon=new Sprite2D(App.resources.get("freecoin01"));
		coinIcon.registeUpdate(new IUpdateHandler() {
			// Animation state is private to this handler: _idx is the current frame in names and
			// _count is the time collected since the last frame change.
			private int _idx=0;
			private String[] names={"freecoin01","freecoin02","freecoin03","freecoin04","freecoin05","freecoin06","freecoin07",
					"freecoin08","freecoin09","freecoin10","freecoin11"};
			private int _count=0;

			@Override
			public void onUpdate() {
				// advance the coin animation frame every 80 time units
				if(_count>80){
					// Time from Clock.frameDuration() adds up in _count, and once it passes 80 one
					// frame is advanced and 80 is subtracted, so the leftover carries over. For
					// example, _count 95 advances a frame and keeps 15. _idx wraps to 0 after
					// reaching 10.
					_idx++;

					coinIcon.setTextureRegion(App.resources.get(names[_idx]));

					if(_idx==10){
						_idx=0;
					}

					_count-=80;
				}

				_count+=Clock.frameDuration();
			}
		});

		bg.addChild(coinIcon);

		coinIcon.move(50, 40);

		bg.moveTRTo(480, 854);

		bg.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.openOfferWall();
			}
		});
	}

	/**
	 * Makes all three scenes visible together, starts the menu music and shows the ad banner at
	 * the top.
	 */
	public void show(){
		bgScene.setVisiable(true);
		menuScene3d.setVisiable(true);
		menuScene2d.setVisiable(true);

		App.resources.musicMenuBg.play();
		RacingCarActivity.setAdBannerPosition(Gravity.TOP);
		RacingCarActivity.showAdsBanner(true);
	}

	/**
	 * Hides all three scenes and pauses the music rather than stopping it, so the next show() can
	 * play it again.
	 */
	public void hide(){
		bgScene.setVisiable(false);
		menuScene3d.setVisiable(false);
		menuScene2d.setVisiable(false);

		App.resources.musicMenuBg.pause();
		RacingCarActivity.showAdsBanner(false);
	}
}
