/*
 * Main game activity. bootStrap sets engine options and registers a controller that loads App
 * resources and hides the loading bar. initGameView installs the GL layout and publishes the
 * activity as the static INSTANCE, and onCreate sets up SMS payment, a top ad banner and an
 * interstitial. A main-thread Handler serves the loading bar and energy purchases for a Car, and
 * the purchase either revives the car or ends the game. Lifecycle hooks pause and later resume
 * only the music tracks that were playing.
 */
package com.calvera.racing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import welteVan.billingDemo.SmsPayFactory;

import com.fenvifen.util.AndroidUtil;
import com.fenvifen.util.ToastUtil;
import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.telbevia.game.deadlyracing.R;
import com.telbevia.game.deadlyracing.adp.DeadlyracingCustomEventPlatformEnum;
import com.telbevia.game.deadlyracing.av.DeadlyracingLayout;
import com.telbevia.game.deadlyracing.controller.listener.DeadlyracingListener;
import com.telbevia.game.deadlyracing.itl.DeadlyracingInterstitialListener;
import com.telbevia.game.deadlyracing.itl.DeadlyracingInterstitialManager;
import com.calvera.engine.BuildOpition;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.framework.GLGameActivity;
import com.calvera.engine.framework.IGameController;
import com.calvera.engine.framework.view.ReplicaView;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.hs.GameboxUtil;
import com.calvera.hs.ISubmitScore;
import com.calvera.racing.app.App;
import com.calvera.racing.app.element.Car;

import javax.microedition.khronos.opengles.GL10;

public class RacingCarActivity extends GLGameActivity {
	public static final String IS_RATED = "racingcar_is_rated";
	
	private ProgressBar _bar;
	
	/**
	 * onPause sets these only for tracks that were playing, so onResume resumes just those and
	 * then clears the flag; being static, they are shared by every instance.
	 */
	private static boolean musicNeedChange = false;
	
	private static boolean musicMenuNeedChange = false;
	
	/**
	 * Read inside the banner runnable, so its value when the UI thread runs that runnable decides
	 * visibility.
	 */
	private static boolean enableMogoAds = false;
	
	private static DeadlyracingLayout mogoLayout;
	
    /**
     * Assigned only in initGameView; the static ad helpers and the payment call depend on it being
     * set.
     */
    public static RacingCarActivity INSTANCE = null;
	
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * touch _bar.
	 */
	public final Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				_bar.setVisibility(View.INVISIBLE);
			}
			//兑换能量
			if (msg.what == 100100) {
				// msg.obj must be a Car, or this cast throws ClassCastException.
				final Car objectRcvd = (Car) msg.obj;
				SmsPayFactory.getInstance().pay(INSTANCE,9,new SmsPayFactory.SmsPurchaseListener() {
					
					@Override
					public void onPurchaseSucceed() {
						// A successful purchase restores the car and sets its life counter to 2.
						objectRcvd.recover();
						objectRcvd._life = 2;
					}

					@Override
					public void onPurchaseInfo(String msg) {
						
					}

					@Override
					public void onPurchaseFailed(String msg) {
						// Failure and cancel end the run the same way, showing the end scene with
						// the score truncated to int.
						App.global.isGameOver = true;
						App.director.endScene.show((int) App.global.score, App.global.time, App.global.coins);
					}

					@Override
					public void onPurchaseCanceld() {
						App.global.isGameOver = true;
						App.director.endScene.show((int) App.global.score, App.global.time, App.global.coins);
					}
				},true);
			}
		}
	};
	
	/**
	 * Requires INSTANCE and mogoLayout to be set; the banner is enabled only when both bShow and
	 * enableMogoAds are true.
	 */
	public static void showAdsBanner(final boolean bShow) {
		
	   	INSTANCE.runOnUiThread(new Runnable() {
	   		@Override
	   		public void run() {
	   			mogoLayout.setADEnable(bShow && enableMogoAds);
	   			
	   		}
	   	});
	   	
	}
	
	public static void setAdBannerPosition(final int gravity)
	{
		INSTANCE.runOnUiThread(new Runnable() {
	   		@Override
	   		public void run() {
	   			// Fresh params replace any earlier margins or gravity rather than merging with
	   			// them.
	   			android.widget.FrameLayout.LayoutParams params = 
	   					new android.widget.FrameLayout.LayoutParams(
	   							android.widget.FrameLayout.LayoutParams.FILL_PARENT,
	   						    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
	   			params.bottomMargin = 0;
	        	params.gravity = gravity;

	   			mogoLayout.setLayoutParams(params);
	   			
	   		}
	   	});
	}
	
	@Override
	protected void bootStrap() {
		BuildOpition.fpsLimited = true; /*是否对游戏进行fps限制*/
		Debug.printFPS = false;        /*是否打印刷帧率*/
		// Debug mode on, a 60 fps cap, full-size textures and a cleared App.director are all set
		// before the controller is registered.
		Debug.debugMode = true;
		BuildOpition.fps = 60;
		App.director = null;
		Texture.isHalfScale = false;
		setController(new IGameController() {
			@Override
			public void loadResources() {				
				App.initResources(RacingCarActivity.this);
			}

			@Override
			public void concreatInit() {
				// Message 1 is sent before loading and message 0 after App.init and App.endLoading
				// return; only 0 has a branch in _handler, where it hides the bar.
				_handler.sendEmptyMessage(1);
				App.init();
				App.endLoading();
				_handler.sendEmptyMessage(0);
			}
			
			@Override
			public void shortload(GL10 gl) {
				App.shortLoadResources(RacingCarActivity.this, gl);

				if(!App.global.isFirstUser) {
				}
			}

			@Override
			public void shortLoadComplete() {
			}

			@Override
			public void afterDestroyed() {
				AndroidUtil.delayedExit();
			}
		});
	}

	@Override
	protected void initGameView() {
		setContentView(R.layout.game_view);
		// game_view must hold a ReplicaView as replica_view and a ProgressBar as widget43;
		// otherwise the casts throw or the fields stay null.
		_view = (ReplicaView) findViewById(R.id.replica_view);
		INSTANCE = this;
		_bar = (ProgressBar) findViewById(R.id.widget43);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the static INSTANCE, which only initGameView assigns, rather than this.
		SmsPayFactory.init(INSTANCE);
		int gravity = Gravity.TOP;
		final String appKey = "YOUR_MOGO_APP_KEY";
		// Reassigned on every onCreate, so the static helpers act on the newest activity's banner.
		mogoLayout  = new DeadlyracingLayout(this, appKey, 0);
       	android.widget.FrameLayout.LayoutParams params = 
			new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
				    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
       	params.bottomMargin = 0;
       	// Every listener hook does nothing; the adapter lookup returns null and onCloseAd returns
       	// false.
       	mogoLayout.setDeadlyracingListener(new DeadlyracingListener() {
			
			@Override
			public void onRequestAd(String Info) {
				
			}
			
			@Override
			public void onRealClickAd() {
				
				
			}
			
			@Override
			public void onReceiveAd(ViewGroup adView, String adTypeMark) {}
			
			@Override
			public void onInitFinish() {
				
			}
			
			@Override
			public void onFailedReceiveAd() {}
			
			@Override
			public void onClickAd(String ad) {}
			
			@Override
			public Class getCustomEvemtPlatformAdapterClass(
					DeadlyracingCustomEventPlatformEnum customEventPlatformEnum) {
				return null;
			}
			
			@Override
			public boolean onCloseAd() {
				return false;
			}
			
			@Override
			public void onCloseMogoDialog() {
				
			}
		});
       	
        params.gravity = gravity;
       	addContentView(mogoLayout, params);
       	
       	 /****************** 初始化插屏 *****************/
        DeadlyracingInterstitialManager.setDefaultInitAppKey(appKey);
        // The app key and activity are registered before the default interstitial is initialised.
        DeadlyracingInterstitialManager.setInitActivity(this);
        //初始化，此方法在开场页面 onCrate 方法中被调用
        DeadlyracingInterstitialManager.shareInstance().initDefaultInterstitial();
        
        /** 设置插屏监听 */
        DeadlyracingInterstitialManager.shareInstance().defaultInterstitial().setDeadlyracingInterstitialListener(new DeadlyracingInterstitialListener() {
			
			@Override
			public boolean onInterstitialStaleDated(String adMark) {
				return false;
			}
			
			@Override
			public void onShowInterstitialScreen(String adMark) {

			}
			
			@Override
			public void onInterstitialRealClickAd(String adMark) {
				
			}
			
			@Override
			public boolean onInterstitialClickCloseButton() {
				return false;
			}
			
			@Override
			public void onInterstitialClickAd(String adMark) {

			}
			
			@Override
			public void onInterstitialCloseAd(boolean isRealCdeadlyracingr) {

			}
			
			@Override
			public void onInitFinish() {

			}

			@Override
			public View onInterstitialGetView() {

				return null;
			}
			@Override
			public Class getCustomEvemtPlatformAdapterClass(
					DeadlyracingCustomEventPlatformEnum customEventPlatformEnum) {
				return null;
			}
		});
        
        // The flag comes from the payment setup and is read before showAdsBanner posts its
        // runnable.
        enableMogoAds = SmsPayFactory.getEnableMogoAds();
        	
		showAdsBanner(enableMogoAds);
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Payment hooks run first; each track is paused only if it is playing, and null resources
		// or tracks are skipped.
		SmsPayFactory.getInstance().onPause(this);
		if (App.resources != null) {
			if (App.resources.musicBg != null) {
				if (App.resources.musicBg.isPlaying()) {
					App.resources.musicBg.pause();
					musicNeedChange = true;
				}
			}
			if (App.resources.musicMenuBg != null) {
				if (App.resources.musicMenuBg.isPlaying()) {
					App.resources.musicMenuBg.pause();	
					musicMenuNeedChange = true;
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A track resumes only if onPause flagged it, so music paused elsewhere stays paused.
		SmsPayFactory.getInstance().onResume(this);
		if (App.resources != null) {
			if (App.resources.musicBg != null) {
				if (musicNeedChange) {
					App.resources.musicBg.resume();
					musicNeedChange = false;
				}
			}
			if (App.resources.musicMenuBg != null) {
				if (musicMenuNeedChange) {
					App.resources.musicMenuBg.resume();
					musicMenuNeedChange = false;
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * With an owner, coins go through App.owner, its total is persisted, and the shop refreshes if
	 * a director exists. Without an owner, the stored value is raised directly, so 100 saved plus
	 * coin 25 stores 125.
	 */
	public void updateCoinsPreference(int coin) {
		if(App.owner != null) {
			App.owner.addCoins(coin);
			DefaultPreferenceUtil.setLongEncode(getApplicationContext(), "Racing_Coins", 
					App.owner.getCoins());
			
			if(App.director != null)
				App.director.shopScene.updateCoins();
		} else {
			long savedCoins = DefaultPreferenceUtil.
					getLongDecode(getApplicationContext(), "Racing_Coins", 0L);
			savedCoins += coin;
			
			DefaultPreferenceUtil.setLongEncode(getApplicationContext(), "Racing_Coins", 
					savedCoins);
		}
	}
	
	public void openSubmit() {
		GameboxUtil gu = new GameboxUtil(_submitHandler);
		// The score is truncated to int, and results come back through _submitHandler.
		gu.submit(this, (int) App.global.score);
	}
	
	private ISubmitScore _submitHandler = new ISubmitScore() {
		
		@Override
		public Handler getHandler() {
			// Returns the anonymous class's own _handler field, which shadows the activity's
			// _handler, so submit results never reach the game handler.
			return _handler;
		}
		
		private Handler _handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// A cancelled submission drops any late result silently.
				if(GameboxUtil.isTaskCanceled) {
					return;
				}
				
				// SUBMIT_SUCCESSFUL carries the global rank as an Integer in msg.obj; SUBMIT_FAILED means a network error.
				if(msg.what == GameboxUtil.SUBMIT_SUCCESSFUL) {
					int rank = (Integer) msg.obj;
					String message = "你的全球排名: " + rank;
					ToastUtil.alertShort(RacingCarActivity.this, message);
				} else if(msg.what == GameboxUtil.SUBMIT_FAILED) {
					String failed = "网络异常";
					ToastUtil.alertShort(RacingCarActivity.this, failed);
				}
			}
		};
	};
}
