/*
 * Holds the game's shared objects in static fields and runs their startup, saving and shutdown.
 * The activity calls shortLoadResources first. It loads Global's preferences, builds the
 * ResourcesManager and stores the Context that every later save, load and activity call uses.
 * initResources and init come after; init builds the physics world, director, owner and managers,
 * opens the menu and then restores saved progress. The two save methods write the same stores, one
 * leaving out achievements, and exitGame saves everything before finishing the activity.
 */
package com.calvera.racing.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import welteVan.billingDemo.SmsPayFactory;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.achievement.Achievement;
import com.calvera.racing.app.achievement.AchievementManager;
import com.calvera.racing.app.achievement.TaskManager;
import com.calvera.racing.app.owner.Owner;
import com.calvera.racing.app.ui.Director;
import com.calvera.racing.app.ui.LoadingScene;
import com.calvera.racing.app.ui.element.Setting;
import com.calvera.racing.listview.RankListView;
import com.calvera.racing.phys.PhysWorld;
import com.calvera.racing.resource.ResourcesManager;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("ParserError")
public class App {

    public static ResourcesManager resources;
    public static Director director;
    public static AchievementManager achievementManager;
    public static Global global = new Global();
    public static Owner owner;
    /**
     * openSubmit and exitGame cast _ctx to RacingCarActivity, so the Context given to
     * shortLoadResources must be that activity; it is set to null once exit is confirmed.
     */
    public static Context _ctx;
    public static TaskManager taskManager;
    public static PhysWorld phyWorld;

    private static LoadingScene _loadingScene;
    private static Setting _setting;


    /**
     * resources is only created in shortLoadResources, so that call must come first or this throws
     * a NullPointerException.
     */
    public static void initResources(Context ctx) {
        resources.load(ctx);
    }

    public static void shortLoadResources(Context ctx, GL10 gl) {
        // Preferences are read before anything else, so Global's flags and AudioCenter's mute
        // state are set before any resources load.
        global.loadDataFromPreference(ctx);

        resources = new ResourcesManager();
        resources.shortLoad(ctx, gl);

        _ctx = ctx;
        _loadingScene = new LoadingScene();
    }

    /**
     * Frees the loading textures and the LoadingScene created in shortLoadResources, so it has to
     * follow that call.
     */
    public static void endLoading(){
        resources.releaseLoadingTex();
        _loadingScene.destroy();
    }

    public static void init()
    {
        SceneManager.getInstance().setBackgroundColor(0, 0, 0, 0);
        phyWorld = new PhysWorld();
        director = new Director();
        owner = new Owner();
        achievementManager = new AchievementManager();
        // Gets the car keys and task groups from Global, which line up index by index, one per
        // car.
        taskManager = new TaskManager(global.carKeys, global.tasks);
        // Must follow the creation of achievementManager, and its listener reads director, which
        // is built just above.
        initAchievement();
        _setting = new Setting();

        App.director.showMenu();

        Debug.err("load");
        // Saved state is loaded only after every manager is built and every achievement is added,
        // using the Context stored by shortLoadResources.
        taskManager.loadAllPreference(_ctx);
        owner.loadFromPreference(_ctx);
        achievementManager.loadFromPreference(_ctx);
        Debug.err("load end");
    }

    public static void saveDataWhenExitGame() {
    	global.saveToPreference(_ctx);
        owner.saveToPreference(_ctx);
        taskManager.saveAllToPreference(_ctx);
        achievementManager.saveAllToPreference(_ctx);
    }

    /**
     * Same writes as saveDataWhenExitGame, minus the achievement manager's state.
     */
    public static void saveDataWithoutAchievements() {
        global.saveToPreference(_ctx);
        owner.saveToPreference(_ctx);
        taskManager.saveAllToPreference(_ctx);
    }

    private static void initAchievement() {
        String[] titles = global.achievementTitles;
        int[] goalValue = global.achievementGoalValue;
        int[] rewards = global.achievementRewards;
        // The three Global arrays are parallel: index i gives one achievement's title, goal and
        // reward. goalValue and rewards need at least titles.length entries, and Global gives 17
        // each.
        for (int i = 0; i < titles.length; i++) {
            achievementManager.addAchievement(titles[i], goalValue[i], rewards[i]);
        }
        achievementManager.registeAchievementFinishedListener(new AchievementManager.AchievementListener() {

            @Override
            public void finished(Achievement achievement) {
                // Runs when an achievement reports completion and relies on director.gameScene and
                // its gameUI being non-null at that moment.
                director.gameScene.gameUI.showAchievementComplete(achievement.resTitleId);
            }
        });
    }

    public static void showSetting(GameNode2D parent) {
        _setting.open(parent);
    }

    public static void hideSetting() {
        _setting.close();
    }

    public static void resetGame() {
        global.reset();
        director.resetGame();
    }

    /**
     * rank
     */
    public static void openRank()
    {
        Intent intent = new Intent(_ctx,RankListView.class);
        // The package name is passed under RankListView.PACKAGE_NAME for the rank screen to read.
        intent.putExtra(RankListView.PACKAGE_NAME, _ctx.getPackageName());
        _ctx.startActivity(intent);
    }

    public static void showAd()
    {
    }

    public static void showBannerAd()
    {
    }

    public static void hideAds()
    {
    }

    public static void openSubmit()
    {
        ((RacingCarActivity)_ctx).openSubmit();
    }

    public static void exitGame()
    {
    	// Kept in a final local because the confirm callback clears _ctx before it calls finish on
    	// the activity.
    	final RacingCarActivity c = (RacingCarActivity) _ctx;
        SmsPayFactory.getInstance().exitGame(
    			_ctx, 
    			new SmsPayFactory.SmsExitGameListener() {
		
		@Override
		public void onExitGameConfirmExit() {
		    // Saving must come before _ctx is cleared, because every save call reads _ctx.
		    saveDataWhenExitGame();
		    _ctx = null;
		    _setting = null;
		    c.finish();
		}
		
		@Override
		public void onExitGameCancelExit() {
		}
	});
    }

    public static void showRate()
    {
    }

    public static void openOfferWall()
    {
    }

    public static void openMoreGame()
    {
    }

    public static void openPaidVersionMarket()
    {
        // 打开付费游戏版本
    }

}
