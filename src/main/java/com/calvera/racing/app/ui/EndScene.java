/*
 * Builds and runs the end-of-run screen: a node tree with a score panel, a ring of round buttons
 * around the replay button, and submit and help buttons. The tree is attached to the game's 2D
 * scene on show and detached on hide. The constructor builds every sprite once. show(score, time,
 * coins) fills the panel, banks coins and task rewards, saves data on a worker thread and starts
 * the entry animations and ads, while show() only reattaches the node. One screen touch listener
 * hit-tests the buttons by distance and angle from the replay button's center, and the buttons and
 * back key hand control to other scenes through App.director.
 */
package com.calvera.racing.app.ui;

import android.view.MotionEvent;

import welteVan.billingDemo.SmsPayFactory;

import com.telbevia.game.deadlyracing.itl.DeadlyracingInterstitialManager;
import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FTouchListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.scene.Scene2D;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.engine.math.MathUtil;
import com.calvera.racing.RacingCarActivity;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;
import com.calvera.racing.app.achievement.Task;
import com.calvera.racing.app.ui.element.PaidVersionAds;

public class EndScene
{
    /**
     * Root of the whole screen; every sprite created here hangs below it, so adding or removing
     * this one node attaches or detaches everything at once.
     */
    public final GameNode2D endNode = new GameNode2D();
    /** 秒表盘 */
    private final Sprite2D _main;
    /** 三个小齿轮 */
    private final Sprite2D _weel1, _weel2, _weel3;
    /** 得分面板 */
    private Sprite2D _scorePanel;
    /** 提交好友 */
    private final Fbutton _submit;
    /** 帮助 */
    private final Fbutton _help;
    /** 商店按钮 */
    private Sprite2D _shop;
    /** 重玩按钮 */
    private Sprite2D _replay;
    /** 按钮们所处节点 */
    private final GameNode2D _btnsNode;
    /** 成绩面板上的分数 */
    private TextSprite _score;
    /** 成绩面板上的时间 */
    private TextSprite _time;
    /** 成绩面板上的金币数量 */
    private TextSprite _coins;
    /**
     * Achievement button in the ring; its alpha drops to 0.5 while pressed, and the touch listener
     * opens the achievement scene on release.
     */
    private final Sprite2D _achievement;
    /**
     * Badge on the achievement button, made visible only while
     * App.achievementManager.hasUngetRewards() is true; its update handler cycles through frames.
     */
    private final Sprite2D _achievementTip;
    /** 走多远 */
    private TextSprite _distance;
    /** 完成任务 */
    private Sprite2D _taskFinished;
    /** 最高分记录 */
    private TextSprite _record;
    /**
     * Element offset 427 minus half its own height from the node center; the constructor makes it
     * visible and show(int, long, long) hides it.
     */
    private PaidVersionAds _ads;

    /**
     * Builds the tree in a fixed order: background, score panel, then the button node with
     * achievement, shop, main dial, replay and three wheels, then submit and help placed from
     * wheel centers, and finally the listeners and the ad element.
     */
    public EndScene()
    {
        endNode.createSprite(App.resources.get("over_background"));
        initScorePanel();
        // The button node must exist before any button is added; its own position is set later, in
        // initReplayBtn.
        _btnsNode = endNode.createNode();
        _achievement = new Sprite2D(App.resources.get("over_achivment"));
        _btnsNode.addChild(_achievement);
        _achievement.move(-75, 38);

        _achievementTip = new Sprite2D();
        _achievement.addChild(_achievementTip);
        _achievementTip.move(5, -5);
        _achievementTip.registeUpdate(new IUpdateHandler()
        {
            private int _idx = 1;
            private int _count = 0;

            @Override
            public void onUpdate()
            {
                // Steps once for each 120 units of accumulated frame time; subtracting 120 instead
                // of zeroing keeps the leftover, so the pace does not drift.
                if (_count > 120)
                {
                    // Indices 1 to 7 show frames over_01 to over_07 with the badge opaque; steps
                    // starting at 8, 9 and 10 keep the last frame but make it transparent, and 11
                    // wraps to 1, giving 7 visible steps then 3 hidden ones per cycle.
                    if (_idx <= 7)
                        _achievementTip.setTextureRegion(App.resources.get("over_0" + _idx));
                    _idx++;
                    if (_idx > 8)
                        _achievementTip.setRGBA(1, 1, 1, 0);
                    else
                        _achievementTip.setRGBA(1, 1, 1, 1);
                    if (_idx == 11)
                        _idx = 1;
                    _count -= 120;
                }
                _count += Clock.frameDuration();
            }
        });
        // Stays hidden until a show method finds unclaimed rewards.
        _achievementTip.setVisible(false);

        initShopBtn();
        _main = new Sprite2D(App.resources.get("pause_main"));
        _btnsNode.addChild(_main);
        _main.move(0, -96);
        // initReplayBtn moves the whole button node, so every offset above is measured from the
        // replay button, which sits at the node origin.
        initReplayBtn();

        _weel1 = new Sprite2D(App.resources.get("pause_smallweel"));
        _btnsNode.addChild(_weel1);
        _weel1.move(0, 170);
        _weel2 = new Sprite2D(App.resources.get("pause_smallweel"));
        _btnsNode.addChild(_weel2);
        _weel2.move(140, -90);
        _weel3 = new Sprite2D(App.resources.get("pause_smallweel"));
        _btnsNode.addChild(_weel3);
        _weel3.move(-140, -90);
        _submit = new Fbutton(App.resources.get("over_submit_button"));
        _submit.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                App.openSubmit();
            }
        });
        _btnsNode.addChild(_submit);
        // Placed from _weel1's center, so this must run after the wheels are moved; it stays
        // hidden until the entry animation ends.
        _submit.moveTo(_weel1.centerX() - 180, _weel1.centerY() + 20);
        _submit.setVisible(false);
        _help = new Fbutton(App.resources.get("over_help_button"));
        _btnsNode.addChild(_help);
        _help.moveTo(_weel3.centerX() - 115, _weel3.centerY() + 40);
        _help.setVisible(false);

        // The back key takes the same route as the main-dial button: hide the game and this
        // screen, show the menu, play the click.
        endNode.registeKeybackListener(new FkeybackListener()
        {
            @Override
            public boolean onKeyBack()
            {
                App.director.hideGame();
                App.director.endScene.hide();
                App.director.menuScene.show();
                App.resources.soundClick.play();
                return true;
            }
        });

        endNode.registeScreenTouch(new FTouchListener()
        {
            // These remember which zone the current press began in and persist across the events
            // of one gesture.
            boolean isAchievementDown = false;
            boolean isShopDown = false;
            boolean isMainDown = false;
            boolean isReplayDown = false;

            @Override
            public boolean onTouchEvent(AbsTouchEvent event)
            {
                // Every position is measured from the replay button's center; the zones are a disc
                // around it and a ring outside that disc.
                final float x = event.getX(), y = event.getY(), cx = _replay.centerX(), cy = _replay.centerY();
                final float r = MathUtil.dis(x, y, cx, cy);
                // atan2 gives an angle from -180 to 180 degrees.
                final float degree = (float) (Math.atan2(y - cy, x - cx) * 180 / Math.PI);
                boolean inAchievement = false, inShop = false, inMain = false, inReplay = false;
                // Under 72 is the replay disc; between 72 and 155 the ring is split by angle:
                // above 90 or between -180 and -150 is achievement, 0 to 90 or -30 to 0 is shop,
                // and the rest, such as -90 or exactly 0, is the main dial. Example: a point 100
                // away at 45 degrees is shop, at 120 degrees achievement; exactly 72, or 155 and
                // beyond, matches nothing.
                if (r > 72 && r < 155)
                {
                    if ((degree > 90 && r < 180) || (degree < -150 && degree > -180))
                        inAchievement = true;
                    else if ((degree > 0 && degree < 90) || (degree < 0 && degree > -30))
                        inShop = true;
                    else
                        inMain = true;
                }
                else if (r < 72)
                    inReplay = true;
                // The down flags hold the zone where the press started. A drag that leaves the
                // zone restores the alpha and clears the flag, so releasing elsewhere fires
                // nothing.
                switch (event.getAction())
                {
                    // A press dims only the zone it lands in and records that zone.
                    case MotionEvent.ACTION_DOWN:
                        isAchievementDown = inAchievement;
                        isShopDown = inShop;
                        isMainDown = inMain;
                        isReplayDown = inReplay;
                        if (inAchievement)
                            _achievement.setRGBA(1, 1, 1, 0.5f);
                        if (inShop)
                            _shop.setRGBA(1, 1, 1, 0.5f);
                        if (inMain)
                            _main.setRGBA(1, 1, 1, 0.5f);
                        if (inReplay)
                            _replay.setRGBA(1, 1, 1, 0.5f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isAchievementDown && !inAchievement)
                        {
                            _achievement.setRGBA(1, 1, 1, 1);
                            isAchievementDown = false;
                        }
                        if (isShopDown && !inShop)
                        {
                            _shop.setRGBA(1, 1, 1, 1);
                            isShopDown = false;
                        }
                        if (isMainDown && !inMain)
                        {
                            _main.setRGBA(1, 1, 1, 1);
                            isMainDown = false;
                        }
                        if (isReplayDown && !inReplay)
                        {
                            _replay.setRGBA(1, 1, 1, 1);
                            isReplayDown = false;
                        }
                        break;
                    // Only a zone still flagged fires, and its alpha is restored first.
                    case MotionEvent.ACTION_UP:
                        if (isAchievementDown)
                        {
                            _achievement.setRGBA(1, 1, 1, 1);
                            isAchievementDown = false;

                            // Unlike the other buttons, this leaves the end screen attached; the
                            // achievement scene is shown with the argument "end".
                            App.director.achievementScene.show("end");
                            App.director.hideGame();

                            App.resources.soundClick.play();
                        }
                        if (isShopDown)
                        {
                            _shop.setRGBA(1, 1, 1, 1);
                            isShopDown = false;

                            App.director.hideGame();
                            App.director.endScene.hide();
                            App.director.shopScene.show("end");

                            App.resources.soundClick.play();
                        }
                        if (isMainDown)
                        {
                            _main.setRGBA(1, 1, 1, 1);
                            isMainDown = false;

                            App.director.hideGame();
                            App.director.endScene.hide();
                            App.director.menuScene.show();

                            App.resources.soundClick.play();
                        }
                        if (isReplayDown)
                        {
                            _replay.setRGBA(1, 1, 1, 1);
                            isReplayDown = false;

                            // Replay detaches this screen, resets the game, calls
                            // gameScene.showTask(), and resumes the background music that
                            // show(int, long, long) paused.
                            EndScene.this.hide();
                            App.resetGame();
                            App.director.gameScene.showTask();

                            App.resources.soundClick.play();
                            App.resources.musicBg.play();
                        }
                        break;
                }
                return false;
            }
        });

        // Added last, so it is the final child of endNode.
        initPaidVersionAds();
    }

    /**
     * 初始化收费版的广告
     */
    private void initPaidVersionAds()
    {
        _ads = new PaidVersionAds();
        endNode.addChild(_ads);
        _ads.move(0, 427 - _ads.height() / 2);
        _ads.setVisible(true);
    }

    /**
     * 初始化免费版的一些东西，比如里面的广告
     */
    private void initFreeCoins()
    {
        // Adds a tile with an animated icon and a caption; clicking the tile calls
        // App.openMoreGame.
        final Sprite2D bg = new Sprite2D(App.resources.get("over_freecoins_bg"));
        endNode.addChild(bg);
        bg.move(-100, -150);
        final Sprite2D coinIcon = new Sprite2D();
        coinIcon.registeUpdate(new IUpdateHandler()
        {
            private int _idx = 0;
            private String[] names = { "more_role_0", "more_role_1", "more_role_2", "more_role_3", "more_role_4", "more_role_5", "more_role_6" };
            private int _count = 0;
            private int _flag = 1;

            @Override
            public void onUpdate()
            {
                // Each time more than 80 units accumulate, the icon steps one frame, bouncing
                // between 0 and 6: 1, 2, …, 6, then 5, …, 0, then 1 again. _count is reset to 0,
                // dropping the overshoot, and the icon has no texture before its first step.
                if (_count > 80)
                {
                    _idx += _flag;
                    coinIcon.setTextureRegion(App.resources.get(names[_idx]));
                    if (_idx == 6)
                        _flag = -1;
                    else if (_idx == 0)
                        _flag = 1;
                    _count = 0;
                }
                _count += Clock.frameDuration();
            }
        });
        bg.addChild(coinIcon);
        coinIcon.move(0, 20);
        coinIcon.setScaleSelf(0.8f);
        final Sprite2D word = new Sprite2D(App.resources.get("over_more-games"));
        bg.addChild(word);
        word.move(0, -25);

        bg.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                App.openMoreGame();
            }
        });
    }

    /**
     * 初始化得分面板及其元素
     */
    private void initScorePanel()
    {
        // Sits 200 from the node center; the five number sprites and the task badge below are its
        // children, so they move and scale with it.
        _scorePanel = endNode.createSprite(App.resources.get("over_score"));
        _scorePanel.move(0, 200);

        // Each TextSprite gets one region per character of the second argument, in the same order;
        // these four hold digits only.
        _score = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"), "0123456789");
        _score.setScaleSelf(0.9f);
        // Only _time also pairs the "maohao" region with the apostrophe, the separator show(int,
        // long, long) writes into the time text.
        _time = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9", "maohao"),
                "0123456789'");
        _time.setScaleSelf(0.9f);
        _coins = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"), "0123456789");
        _coins.setScaleSelf(0.9f);
        _distance = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"), "0123456789");
        _distance.setScaleSelf(0.9f);
        _record = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"), "0123456789");
        _record.setScaleSelf(0.9f);

        _scorePanel.addChild(_score);
        _scorePanel.addChild(_time);
        _scorePanel.addChild(_coins);
        _scorePanel.addChild(_distance);
        _scorePanel.addChild(_record);
        _score.move(-80, 87);
        _time.move(-110, -29);
        _coins.move(115, -29);
        _distance.move(-30, -85);
        _record.move(-10, 27);

        // All five numbers share one tint, given as RGBA components from 0 to 1.
        _score.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
        _time.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
        _coins.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
        _distance.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);
        _record.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1);

        _taskFinished = new Sprite2D(App.resources.get("over_taskfinished"));
        _scorePanel.addChild(_taskFinished);
        _taskFinished.move(0, 110);
        _taskFinished.setVisible(false);
        _taskFinished.registeUpdate(new IUpdateHandler()
        {
            private float _alpha = 0;
            private int _flag = 1;

            @Override
            public void onUpdate()
            {
                // Alpha rises from 0 to 1 and back by frame seconds, so each half of the pulse
                // takes about a second; it is clamped at each end where the direction flips, so no
                // value beyond 0..1 is ever applied.
                _taskFinished.setRGBA(1, 1, 1, _alpha);
                _alpha += _flag * Clock.frameDurationSecond();
                if (_flag > 0)
                {
                    if (_alpha > 1)
                    {
                        _flag = -_flag;
                        _alpha = 1;
                    }
                }
                else if (_flag < 0)
                {
                    if (_alpha < 0)
                    {
                        _flag = -_flag;
                        _alpha = 0;
                    }
                }
            }
        });
    }

    private void initReplayBtn()
    {
        _replay = new Sprite2D(App.resources.get("over_replay"));
        _btnsNode.addChild(_replay);
        // Moves the whole button node rather than the replay sprite, so the replay button stays at
        // the node origin and the other buttons keep their offsets from it.
        _btnsNode.move(120, -200);
    }

    private void initShopBtn()
    {
        _shop = new Sprite2D(App.resources.get("over_shop"));
        _btnsNode.addChild(_shop);
        _shop.move(73, 39.7f);
    }

    /**
     * Reattaches the screen to the game scene root at (240, 427) and refreshes the badge; the
     * panel text, animations and ads stay as the last show(int, long, long) left them.
     */
    public void show()
    {
        Scene2D scene = (Scene2D) SceneManager.getInstance().getScene(GameScene.GameUI.TAG_GAME_SCENE_2D);
        scene.root.addChild(endNode);
        endNode.moveTo(240, 427);

        if (App.achievementManager.hasUngetRewards())
            _achievementTip.setVisible(true);
        else
            _achievementTip.setVisible(false);
    }

    public void show(int score, long time, long coins)
    {
        int rewards = 0;// 任务完成的话，完成任务的金币数目会被算在本局游戏中
        // The task's reward is read before finishTask is called and banked at once; the panel only
        // animates its display.
        if (App.global.isFinishedTask)
        {
            Task t = App.taskManager.getTask();
            rewards = t.getCurrentRewards();
            _taskFinished.setVisible(true);
            App.owner.addCoins(rewards);
            App.taskManager.finishTask();
        }
        else
            _taskFinished.setVisible(false);

        // The record is raised before it is displayed below, so a new best shows at once.
        if (score > App.global.record)
            App.global.record = score;

        // Run coins are banked separately from task rewards, so the owner gains coins plus rewards
        // in total.
        App.owner.addCoins(coins);
        Scene2D scene = (Scene2D) SceneManager.getInstance().getScene(GameScene.GameUI.TAG_GAME_SCENE_2D);
        scene.root.addChild(endNode);
        endNode.moveTo(240, 427);

        _submit.setVisible(false);
        _help.setVisible(false);
        _score.setText(String.valueOf(score));
        // Example: time 83456 gives ms 456, s 83, m 1, s 23, text "1'23'45"; seconds are not
        // zero-padded, so 65040 gives "1'5'4".
        int ms = (int) (time % 1000);
        int s = (int) (time / 1000);
        int m = s / 60;
        s = s % 60;
        _time.setText(m + "'" + s + "'" + ms / 10);
        _coins.setText(String.valueOf(coins));
        _distance.setText("" + (int)App.global.distance);
        _record.setText("" + (int)App.global.record);
        if (rewards != 0)
        {
            final int taskRewards = rewards;
            _coins.registeUpdate(new IUpdateHandler()
            {
                private int count = 0;

                @Override
                public void onUpdate()
                {
                    // count grows by a tenth of each frame's duration, and the shown value is
                    // coins plus count percent of the rewards; for example, coins 50, rewards 200
                    // and count 50 show 150. Once count passes 100, the exact total is shown and
                    // the handler unregisters itself.
                    _coins.setText("" + (coins + count * taskRewards / 100));
                    count += Clock.frameDuration() / 10;
                    if (count > 100)
                    {
                        _coins.setText("" + (coins + taskRewards));
                        _coins.registeUpdate(null);
                    }
                }
            });
        }

        // The panel scales from 0.1 to 1 over 160; the button node spins from 180 to 360 degrees
        // about its own center while scaling from 0.1 to 1 over 320.
        Animation.getInstance().executeScaleByDuration(_scorePanel, new int[] { 160 }, new float[] { 0.1f, 1 });
        Animation.getInstance().executeRotateByDuration(_btnsNode, new int[] { 320 }, _btnsNode.centerX(), _btnsNode.centerY(), new float[] { 180, 360 });
        Animation.getInstance().executeScaleSelfByDuration(_btnsNode, new int[] { 320 }, new float[] { 0.1f, 1 });

        // 保存数据操作放在另一个线程中
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                App.saveDataWhenExitGame();
            }
        }).start();

        // Runs when the button node's animation ends; the wipe counters are reset here, so each
        // show restarts them at 1.
        _btnsNode.whenAnimationEnd(new AnimationEndListener()
        {
            private float _submitLeft = 1;
            private float _helpLeft = 1;

            @Override
            public void onAnimationEnd()
            {
                _submit.setVisible(true);
                _help.setVisible(true);
                _submitLeft = 1;
                _helpLeft = 1;

                _submit.registeUpdate(new IUpdateHandler()
                {
                    @Override
                    public void onUpdate()
                    {
                        // setPart's first argument falls from 1 to 0 by frame seconds, about one
                        // second; once it passes 0, it is pinned to 0 and the handler removes
                        // itself.
                        _submit.setPart(_submitLeft, 0, 1, 1);
                        if (_submitLeft > 0)
                        {
                            _submitLeft -= Clock.frameDurationSecond();
                            if (_submitLeft < 0)
                            {
                                _submit.setPart(0, 0, 1, 1);
                                _submit.registeUpdate(null);
                            }
                        }
                    }
                });

                _help.registeUpdate(new IUpdateHandler()
                {
                    @Override
                    public void onUpdate()
                    {
                        _help.setPart(_helpLeft, 0, 1, 1);
                        if (_helpLeft > 0)
                        {
                            _helpLeft -= Clock.frameDurationSecond();
                            if (_helpLeft < 0)
                            {
                                _help.setPart(0, 0, 1, 1);
                                _help.registeUpdate(null);
                            }
                        }
                    }
                });
                // The help click is registered here, each time the animation ends, so help only
                // responds once the button has appeared; it opens over endNode.
                _help.registeClickListener(new FClickListener()
                {
                    @Override
                    public void onClick(float x, float y)
                    {
                        App.director.help.open(endNode);
                        App.resources.soundClick.play();
                    }
                });
            }
        });

        if (App.achievementManager.hasUngetRewards())
            _achievementTip.setVisible(true);
        else
            _achievementTip.setVisible(false);

        // Paused here and resumed by the replay button.
        App.resources.musicBg.pause();

        _ads.setVisible(false);
        // The rating prompt is keyed to App.global.score, not to the score argument.
        if (App.global.score > 10000)
            App.showRate();
        App.global.dieCount++;

        // These ads and the banner are turned off again in hide().
        App.showAd();
        RacingCarActivity.showAdsBanner(true);
        if (SmsPayFactory.getEnableMogoAds())
            DeadlyracingInterstitialManager.shareInstance().defaultInterstitialShow(true);
    }

    /**
     * Detaches the screen and clears the submit and help update handlers so their wipes stop, then
     * hides the ads and banner that show(int, long, long) turned on.
     */
    public void hide()
    {
        endNode.removeSelf();
        _submit.registeUpdate(null);
        _help.registeUpdate(null);

        App.hideAds();
        RacingCarActivity.showAdsBanner(false);
    }
}
